// Stand-in for the Tencent JCE (TAF) runtime base class of generated data structs; nothing is called on it.
package com.qq.taf.jce;

public abstract class JceStruct implements java.io.Serializable {
}
