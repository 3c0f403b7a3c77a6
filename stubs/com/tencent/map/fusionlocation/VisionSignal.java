// Stand-in for the Tencent fusion-location SDK's camera perception signal (com.tencent.map.fusionlocation): keeps what it is given.
package com.tencent.map.fusionlocation;

public class VisionSignal {
    public static class ObstacleInfo {
        public int uid, type, confidence;
        public double[] offsetPositions, dimensions;
    }

    /** A lane line: polynomial coefficients c (at least 4), colour and type. */
    public static class LocLine {
        public float[] c = new float[4];
        public int color, type;
    }

    public ObstacleInfo[] obstacleInfos = new ObstacleInfo[0];
    public LocLine[] leftLines = new LocLine[0], rightLines = new LocLine[0];
    public int leftLaneNum;
    public long utc, timeStamp;

    public ObstacleInfo[] getObstacleInfos() {
        return obstacleInfos;
    }

    public LocLine[] getLeftLines() {
        return leftLines;
    }

    public LocLine[] getRightLines() {
        return rightLines;
    }

    public int getLeftLineCnt() {
        return leftLines.length;
    }

    public int getRightLineCnt() {
        return rightLines.length;
    }

    public int getLeftLaneNum() {
        return leftLaneNum;
    }

    public long getUtc() {
        return utc;
    }

    public long getTimeStamp() {
        return timeStamp;
    }
}
