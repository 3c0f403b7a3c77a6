// Stand-in for the gaya foundation's key/value options model marker interface.
package com.tencent.gaya.foundation.api.comps.models;

public interface IKVOptionsModel {
}
