// Stand-in for the Tencent map base library's obstacle description (com.tencent.pangu.mapbase.common): keeps what it is given.
package com.tencent.pangu.mapbase.common;

public class ObstacleDescriptor {
    public int uid;
    public int type;
    public int status;
    public float yaw;
    public float pitch;
    public double[] offsetVelocity;
    public double[] matchedPosition;
    public double[] globalPosition;
    public HADLaneID laneId;
    public byte laneNum;
    public int laneMatchIdx;
    public byte confidence;
    public boolean nearest;
    public boolean danger;

    public void setUid(int v) {
        uid = v;
    }

    public void setType(int v) {
        type = v;
    }

    public void setStatus(int v) {
        status = v;
    }

    public void setYaw(float v) {
        yaw = v;
    }

    public void setPitch(float v) {
        pitch = v;
    }

    public void setOffsetVelocity(double[] v) {
        offsetVelocity = v;
    }

    public void setMatchedPosition(double[] v) {
        matchedPosition = v;
    }

    public void setGlobalPosition(double[] v) {
        globalPosition = v;
    }

    public void setLaneId(HADLaneID v) {
        laneId = v;
    }

    public void setLaneNum(byte v) {
        laneNum = v;
    }

    public void setLaneMatchIdx(int v) {
        laneMatchIdx = v;
    }

    public void setConfidence(byte v) {
        confidence = v;
    }

    public void setNearest(boolean v) {
        nearest = v;
    }

    public void setDanger(boolean v) {
        danger = v;
    }
}
