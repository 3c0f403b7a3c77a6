package com.example.core_map.entity;

/** What a map search runs with: the key, and the keyword, city and centre where a search needs them. */
public class MapSearchParameters {
    private String apiKey;
    private String keyword;
    private String cityName;
    private MLatLng latLng;

    public String getApiKey() { return apiKey; }
    public void setApiKey(String apiKey) { this.apiKey = apiKey; }
    public String getKeyword() { return keyword; }
    public void setKeyword(String keyword) { this.keyword = keyword; }
    public String getCityName() { return cityName; }
    public void setCityName(String cityName) { this.cityName = cityName; }
    public MLatLng getLatLng() { return latLng; }
    public void setLatLng(MLatLng latLng) { this.latLng = latLng; }
}
