package location.engine;

import java.util.ArrayList;

/** Indoor/outdoor judgement of the GNSS signal: valid (outdoor) when at least 4 satellites reach 25 dB-Hz. */
public class IoJudge {
    public static final IoJudge INSTANCE = new IoJudge();

    public static IoJudge getInstance() {
        return INSTANCE;
    }

    public boolean judge(ArrayList<Float> snrList, int visibleCount) {
        int strong = 0;
        for (Float snr : snrList) if (snr != null && snr >= 25f) strong++;
        return strong >= 4;
    }
}
