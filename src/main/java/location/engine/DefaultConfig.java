/*
 * Builds the engine's default settings as a map from string keys to string values. Each call to
 * defaults() creates and fills a new HashMap, so callers may change the result without affecting
 * other copies. Every value is text: switches are written with Boolean.toString, counts with
 * Integer.toString or as literals, and lists as comma-separated strings, so code that reads a key
 * must parse it back itself. One entry is computed from the live core configuration rather than
 * being a constant.
 */
package location.engine;

import java.util.HashMap;

public class DefaultConfig {
    
    /**
     * Returns a new mutable map with one entry per default setting. Nothing is cached, so each
     * call repeats all the puts and reads the core configuration again for the log upload entry.
     */
    public static HashMap<String, String> defaults() {
        // HashMap keeps no order, so iterating the result does not follow the order of the puts
        // below. A later put with the same key would replace the earlier value.
        HashMap<String, String> defaultKV = new HashMap<>();

        // Boolean.toString yields the lowercase text true or false, which is the form a reader
        // must compare against or pass to Boolean.parseBoolean.
        defaultKV.put("start_daemon", Boolean.toString(true));

        // Numeric defaults are stored as decimal strings, such as 8000 here, and must be converted
        // to numbers wherever they are used.
        defaultKV.put("min_wifi_scan_interval", "8000");
        defaultKV.put("f_coll_item", "2");
        defaultKV.put("f_coll_up_net", "w");
        defaultKV.put("f_coll_up_net_car", "allways");
        defaultKV.put("f_coll_up_gps_for_navi", Boolean.toString(false));
        defaultKV.put("enable_auto_restart_gps", Boolean.toString(true));
        // Fractional thresholds such as 0.2 and 0.8 are kept as text, so readers must parse them
        // as floating point numbers.
        defaultKV.put("set_inout_indoor_conf", "0.2");
        defaultKV.put("set_inout_outdoor_conf", "0.8");
        defaultKV.put("set_ndr_output_accuracy", Boolean.toString(true));

        defaultKV.put("enable_vdr_to_mm", Boolean.toString(true));
        defaultKV.put("enable_navi_to_turn", Boolean.toString(true));
        defaultKV.put("enable_nav_model_download", Boolean.toString(true));
        defaultKV.put("enable_vehicle_activity", Boolean.toString(false));
        defaultKV.put("enable_mount_detect", Boolean.toString(true));
        defaultKV.put("enable_wlan_use", Boolean.toString(true));
        defaultKV.put("enable_shadow_matching", Boolean.toString(true));
        defaultKV.put("enable_3dma_output", Boolean.toString(true));
        defaultKV.put("black_list_city_3dma", "");

        defaultKV.put("enable_tx_spp", Boolean.toString(true));
        defaultKV.put("use_tx_spp", Boolean.toString(true));
        defaultKV.put("enable_spp_replace_gps", Boolean.toString(false));
        // Integer.toString(30) gives the text 30, the same form a string literal would give.
        defaultKV.put("spp_replace_gps_time_th", Integer.toString(30));
        defaultKV.put("enable_spp_height_request", Boolean.toString(true));
        defaultKV.put("enable_resident_start", Boolean.toString(true));
        defaultKV.put("enable_only_resident_start", Boolean.toString(false));
        defaultKV.put("enable_native_direction", Boolean.toString(true));

        defaultKV.put("enable_walk_cycle_simple_dr", Boolean.toString(false));
        defaultKV.put("use_walk_cycle_simple_dr", Boolean.toString(false));
        defaultKV.put("enable_wb_navi_dr", Boolean.toString(true));
        defaultKV.put("use_wb_navi_dr", Boolean.toString(true));
        defaultKV.put("enable_navi_raw_callback", Boolean.toString(true));
        defaultKV.put("enable_3dma_raw_callback", Boolean.toString(true));
        defaultKV.put("enable_3dma_core_log", Boolean.toString(true));
        // A comma-separated list of eight items, 1 through 8. Splitting the string on commas
        // yields the individual items.
        defaultKV.put("enable_gnss_upload_adcode", "1,2,3,4,5,6,7,8");

        defaultKV.put("set_enable_sensor_direction_background", Boolean.toString(false));
        defaultKV.put("enable_viaduct", Boolean.toString(false));
        // Four comma-separated decimal numbers in one string. A reader has to split on commas and
        // convert each part to floating point.
        defaultKV.put("area_via_valid", "30.732336,121.013108,31.51488,122.056958");
        
        defaultKV.put("set_allow_cityCode", "all");
        defaultKV.put("set_allow_aidl", "RMX3687");
        defaultKV.put("set_allow_hmscore", "nullptr");
        // The long list is joined from three literals with +, and each later piece begins with a
        // comma, so the result is one continuous comma-separated string with no empty item at the
        // joins. One entry contains a space, so splitting on whitespace instead of commas would
        // break that entry in two.
        defaultKV.put("set_allow_rtk",
                "V2057A,V1934A,PDYM20,PDBM00,RMX3687,RMX3300,TET-AN00,TET-AN10,TET-AL00,TET-AN50,OCE-AN10,OCE-AN50,OCE-AL50,NOH-AN00,NOH-AN01,NOH-AN50,NOH-AL00,NOH-AL10,NOP-AN00,ANA-AL00,ANA-AN00,ANA-TN00,ELS-AN00,ELS-TN00,ELS-AN10,ELS-TN10,BRQ-AN00,JAD-AL50,JAD-AL60,JAD-AN00,JAD-LX9,M2012K11AC,M2006C3LC,M2012K10C,22041216UC,22021211RC,PGT-AN00,PGT-AN10,PGT-AN20,ELZ-AN00,ELZ-AN10,ELZ-AN20,EBG-AN00,EBG-TN00,EBG-AN10,V2061A,RMX1851,PFGM00,PFTM10,TFY-AN40,RMX3031,AQM-AL00,V2123A,NTN-AN20,V2241A,PEMM00,V1938T,V2068A,CMA-AN00,ALA-AN70,V2002A,V2219A,V2164A,CHL-AN00,V2162A,M2104K10AC,22041216C,CMA-AN40,CHL-AL00,PGJM10,V2238A,SDY-AN00,V2166BA,V2156A,PFZM10,PEQM00,SM-A5160" +
                ",DIO-AN00,V2031A,22011211C,RMX3125,RMX2121,21091116AC,22101316C,PERM00,X21A,V2166A,PCKM80,YOK-AN10,RMX3115,GIA-AN00,V2059A,PECT30,RMX2173,PFCM00,KKG-AN70,PGU110,PGT110,PEUM00,PFEM10,PFFM20,PFFM10,PGX110,PGW110,PGBM10,PGAM10,PGCM10,RMX3560,RMX3740,RMX3706,RMX3551,2304FPN6DC,2211133C,2210132C,22061218C,23013RK75C,V2256A,V2266A,V2229A,V2242A,V2227A,V2245A,V2207A,V2243A,V2254A,V2301A,REP-AN00,ANP-AN00" +
                ",HPB-AN00,FRI-AN00,FRI-AN10,SM-S9180,SM-S9160,SM-S9080,SM-S9060,SM-S9110,REA-AN00,M2001J2G,Mi 10,V2304A,V2241HA,V2284A,V2283A,PHU110,RMX3770,2207122MC,PHP110,V2231A,TDT-MA01,CPH2411,PGKM10,CPH2491,CPH2399,CPH2389,PHB110,CPH2487,ALN-AL00,ALN-AL80,ALN-AL10,22081212C,CET-AL60,DCO-AL00,ALT-AL00,ALT-AL10,MNA-AL00");
        defaultKV.put("set_ban_rtk", "");
        // Three identifiers in hyphenated 8-4-4-4-12 form, separated by commas.
        defaultKV.put("bluetooth_uuid_list",
                "AB8190D5-D11E-4941-ACC4-42F30510B408,FDA50693-A4E2-4FB1-AFCF-C6EB07647825,1918FC80-B111-3441-A9AC-B1001C2FE510");

        defaultKV.put("start_pdr", Boolean.toString(true));
        defaultKV.put("ar_detect_interval", "1000");
        defaultKV.put("enable_yunxi", Boolean.toString(true));
        defaultKV.put("enable_yxxjd", Boolean.toString(true));
        defaultKV.put("enable_wifi_rtt", Boolean.toString(false));

        defaultKV.put("sensor_valid_city", "all");
        defaultKV.put("enable_native_ar", Boolean.toString(true));
        defaultKV.put("enable_java_ar", Boolean.toString(false));
        // This value is joined from five string literals into a single comma-separated string.
        defaultKV.put("yunxin_backlist_models",
                "PEMM00,PECM30,PECM30,7d4ed13b,a3f02d8f,PDYM20,PEQM00,441ff0f8,V2002A,PEMM00,V2057A,PEAM00" +
                        ",ad921d60,V2036A,PFVM10,199da33a,7634b1c4,V2057A,097989f3,PELM00,PEMM20,f4dbdfcd,b493bc47" +
                        ",ebe7cf9a,be88e281,PDYT20,a84955eb,691bb715,68b8129b,97196256,95817e8c,2d4befca,eda1887c" +
                        ",edc955c4,55848455,fc037be8,PEPM00,a3b55694,02da1ec2,a95aee72,c5914856,feaa42f9," +
                        "");
        // Four-digit codes joined from five literals. The separating comma sits at the end of some
        // pieces and at the start of the last one, so the joined string stays evenly
        // comma-separated.
        defaultKV.put("yunxin_backlist_adcodes",
                "4101,3407,3208,5109,5110,5107,5120,4304,5134,3508,3202,3310,4103,2101,4453,4413,3415,3509,4509,5305," +
                        "4418,4207,4416,4508,1501,4307,4507,3210,2224,3410,5115,3301,1301,1502,1303,3601,3503,6201," +
                        "4303,3201,2201,4506,3607,4206,6101,4419,4404,4412,4205,3501,3311,4302,1401,4513,4452,4407," +
                        "4201,3401,4405,4414,3506,4301,4502,5301,4401,4406,4510,3603,4420,4503,4501,5201,3505,3502" +
                        ",5205,8101,8201,5101,4403,5001,3205,3302,3307,6501,3303");
        defaultKV.put("enable_yxlstm", Boolean.toString(true));
        defaultKV.put("enable_yx2se_lstm", Boolean.toString(true));
        defaultKV.put("enable_yxxgb", Boolean.toString(false));
        defaultKV.put("enable_as_rpy_rejecter", Boolean.toString(false));
        defaultKV.put("enable_stuck_monitor", Boolean.toString(false));
        defaultKV.put("enable_rpy_acc_yaw", Boolean.toString(true));
        defaultKV.put("enable_light_tunnel", Boolean.toString(false));
        defaultKV.put("enable_system_reckon", Boolean.toString(true));
        defaultKV.put("enable_lane_yaw", Boolean.toString(true));
        defaultKV.put("enable_elevator_yaw", Boolean.toString(true));

        defaultKV.put("enable_keep_alive", Boolean.toString(true));
        defaultKV.put("enable_wlan_gps_locker", Boolean.toString(true));
        defaultKV.put("enable_gps_ar_locker", Boolean.toString(true));
        defaultKV.put("enable_scan_wifi_locker", Boolean.toString(true));

        defaultKV.put("enable_tunnel_loc", Boolean.toString(true));
        defaultKV.put("enable_scene_engine", Boolean.toString(true));
        defaultKV.put("enable_indoor_parking_bound", Boolean.toString(false));
        defaultKV.put("enable_ipb_whitelist_adcode", "1,2,3,4,5,6,7,8");
        defaultKV.put("enable_gnss_error_callback", Boolean.toString(true));
        // Stored as the text 2; like the other counts, the reader converts it back to a number.
        defaultKV.put("car_gnss_disable_notify_minute", Integer.toString(2));

        defaultKV.put("enable_adsorb_aidedinfo", Boolean.toString(true));
        // Four comma-separated numbers followed by a semicolon. A reader splitting on semicolons
        // first gets this group of four.
        defaultKV.put("add_ble_start_bound", "39.554398,116.709114,39.575540,116.731348;");

        // This is the only entry not fixed in the source. It is the negation of CoreConfig's
        // isCoreLogUploadDisabled for the context that ContextHolder returns at call time, so a
        // disabled upload yields false here.
        defaultKV.put("upload_loc_core_log", Boolean.toString(!CoreConfig.getInstance(ContextHolder.getContext()).isCoreLogUploadDisabled()));
        defaultKV.put("write_rm_sensor_2_core_log", Boolean.toString(false));
        defaultKV.put("enable_reflow_gnss_track", Boolean.toString(false));
        defaultKV.put("enable_vdr_reflow", Boolean.toString(false));
        defaultKV.put("enable_gnss_reflow", Boolean.toString(false));

        defaultKV.put("set_need_to_clean_dir", "");
        // Four comma-separated fields of mixed kinds in one string: a number, the word true and
        // two larger integers. Each field must be read by its position.
        defaultKV.put("set_need_http_intercept", "1,true,209715200,524288000");
        defaultKV.put("check_coarse_permission", Boolean.toString(true));

        // The caller gets the map itself, with no copy or unmodifiable wrapper around it.
        return defaultKV;
    }
}
