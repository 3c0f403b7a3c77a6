/*
 * Reroute request carrying only the search-preference reason, which the base class stores by
 * ordinal. The nested builder creates a new instance on every build().
 */
package com.tencent.navix.core.reroute;

import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;

public class SearchPreferenceRerouteReqParam extends ReasonRerouteReqParam {
    public SearchPreferenceRerouteReqParam() {
        super(NavRouteReqParam.RequestReason.SEARCH_PREFERENCE);
    }

    public static class SearchPreferenceParamBuilderImpl implements NavRerouteReqParam.SearchPreferenceParamBuilder {
        @Override
        public NavRerouteReqParam build() {
            return new SearchPreferenceRerouteReqParam();
        }
    }
}
