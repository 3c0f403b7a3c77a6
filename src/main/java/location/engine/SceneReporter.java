/*
 * Reports building, floor and outdoor states to the SceneProvider singleton. Each scene object is
 * built once in the constructor with its own scene code and reused for every report. Building
 * reports carry a building id and floor in the scene's extra bundle. Any report is sent only when
 * isValidScene accepts it.
 */
package location.engine;

import android.os.Bundle;

import com.tencent.map.fusionlocation.model.TencentLocationScene;

public class SceneReporter extends SceneBase {
    public TencentLocationScene buildingScene;
    public TencentLocationScene floorScene;
    public TencentLocationScene outdoorScene;

    public SceneReporter()
    {
        super();
        buildingScene = new TencentLocationScene();
        buildingScene.setLocationScene(2);

        floorScene = new TencentLocationScene();
        floorScene.setLocationScene(3);

        outdoorScene = new TencentLocationScene();
        outdoorScene.setLocationScene(7);
    }

    /**
     * A null or empty building id or floor becomes an empty string, and the floor "1000" is also
     * sent as empty; e.g. ("B1", "1000") stores buildingid B1 and floor "". The same scene object
     * is reused, so each call replaces the previous values.
     */
    public void setBuildingAndFloor(String buildingId, String floor)
    {
        Bundle bb = buildingScene.getExtraInfo();

        if(buildingId == null || buildingId.length() == 0) {
            buildingId = "";
        }
        if(floor == null || floor.length() == 0)
        {
            floor = "";
        }
        else if(floor.equals("1000"))
        {
            floor = "";
        }
        BundleUtil.put(bb, "buildingid", buildingId, String.class);
        BundleUtil.put(bb, "floor", floor, String.class);
        buildingScene.setExtraInfo(bb);

        if(isValidScene(buildingScene))
        {
            SceneProvider.getInstance().sendScene(buildingScene);
        }
    }

    /**
     * Sends the outdoor scene, with no extra info set, whenever it passes isValidScene.
     */
    public void reportOutdoor()
    {
        if(isValidScene(outdoorScene))
        {
            SceneProvider.getInstance().sendScene(outdoorScene);
        }
    }

    public void reportFloor()
    {
        if(isValidScene(floorScene))
        {
            SceneProvider.getInstance().sendScene(floorScene);
        }
    }


}
