/*
 * Keeps a probability for each floor of a building range and refines it from height readings. init
 * spreads the starting probability over the range's entries, peaked at the starting floor's
 * height, and fills two parallel lists, particles and scratchParticles, with the same floors in
 * the same order. Each refresh calls predict, which moves probability between floors into
 * scratchParticles, then updateWeights, which scales those values by wifi and barometer
 * likelihoods and normalizes them back into particles. selectBestFloor then takes the most
 * probable floor as currentFloor. The weights array is a scratch buffer shared by init, predict
 * and updateWeights.
 */
package location.engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class FloorFilter {

  /**
   * Pairs a floor with its current probability; the static and instance getters read the same two
   * fields.
   */
  public static class FloorWeight {
    public FloorInfo floor;
    public double weight;

    public FloorWeight(FloorInfo f, double w) {
      floor = f;
      weight = w;
    }

    public static FloorInfo getFloor(FloorWeight fw) {
      return fw.floor;
    }

    public static double getWeight(FloorWeight fw) {
      return fw.weight;
    }

    public FloorInfo getFloor() {
      return floor;
    }

    public double getWeight() {
      return weight;
    }

    public void setWeight(double w) {
      weight = w;
    }
  }

  public boolean initialized = false;
  /**
   * Wall-clock time of the last successful init; refresh keeps the barometer off for the first
   * 3000 ms after it.
   */
  public long initTimeMs;
  public long lastUpdateMs;
  /**
   * A value of 0 is read by refresh as "no previous reading", so the first refresh uses a
   * barometer change of 0.
   */
  public double lastBaroHeight;

  public FloorInfo currentFloor;
  /**
   * particles holds the normalized probabilities and scratchParticles the predicted ones; both
   * lists must keep the same size and order, because updateWeights copies between them by index.
   */
  public ArrayList<FloorWeight> particles;
  public ArrayList<FloorWeight> scratchParticles;
  /**
   * Sized to the floor count and reused as per-row scratch space, so its contents only mean
   * something inside the method that last filled it.
   */
  public double[] weights;

  public boolean useBaro;

  /**
   * Returns false on a null range or an empty entry list, leaving every field untouched. When
   * entries exist but none has id floorId, the lists and lastUpdateMs are still rebuilt, yet it
   * returns false and initialized is not set.
   */
  public boolean init(KeyValueGroup range, String floorId, double baroHeight, long timeMs) {
    if (null == range) {
      return false;
    }

    ArrayList<FloorInfo> floors = range.getEntries();

    if (ArrayUtil.isEmpty(floors)) {
      Logger.debug("#GRIND#FloorFilter", "floor list is empty");
      return false;
    }

    particles = new ArrayList<FloorWeight>();
    scratchParticles = new ArrayList<FloorWeight>();
    weights = new double[floors.size()];
    double weightSum = 0;
    for (int i = 0; i < floors.size(); i++) {
      // Weight falls off with height distance from floorId's height, with an 8 m scale. A floor 8
      // m away gets exp(-1)/8 ≈ 0.046 against 0.125 at the same height. If toMap() has no entry
      // for floorId, every floor gets the same weight.
      double err = Math.abs(floors.get(i).getHeight() - range.toMap().getOrDefault(floorId, floors.get(i).getHeight()));
      weights[i] = Math.exp(-err / 8) / 8;
      weightSum += weights[i];
      // When several entries share floorId, the last one found becomes currentFloor.
      if (floors.get(i).getId().equals(floorId)) {
        currentFloor = floors.get(i);
      }
    }

    /*
     * normalize weights
     */
    for (int i = 0; i < floors.size(); i++) {
      // Dividing by weightSum makes the probabilities add up to 1. Example with floors at 0 m and
      // 8 m and floorId at 0 m: raw weights 0.125 and 0.046 sum to 0.171, giving 0.731 and 0.269.
      particles.add(new FloorWeight(floors.get(i), (weights[i] / weightSum)));
      // Scratch weights start at 0; predict fills them before updateWeights reads them.
      scratchParticles.add(new FloorWeight(floors.get(i), 0));
    }

    lastUpdateMs = timeMs;

    // currentFloor may still hold a floor from an earlier init, so its id is compared with floorId
    // again.
    if ((null != currentFloor) && (currentFloor.getId().equals(floorId))) {
      Logger.debug("#GRIND#FloorFilter", "Floor filter initialized, floorId: " + floorId
              + ", and baroHeight: " + baroHeight);
      initialized = true;
      initTimeMs = System.currentTimeMillis();
      return true;
    } else {
      Logger.debug("#GRIND#FloorFilter", "Floor filter failed in initialization");
      return false;
    }
  }

  /**
   * Computes the new probability of each floor j as the wifi likelihood times the predicted
   * scratch weight. When useBaro is on and the barometer change is below 0.5 m, it also multiplies
   * by the sum over the current floors i of particles[i] times a barometer likelihood for moving
   * from i to j. The result is normalized into particles.
   */
  public final void updateWeights(double wifiHeight, double deltaHeight) {
    double weightSum = 0.0d;

    /*
     * add in barometer weights, if applicable
     */
    if (useBaro && Math.abs(deltaHeight) < 0.5) {
      Arrays.fill(weights, 0);
      for (int i = 0; i < particles.size(); i++) {
        for (int j = 0; j < scratchParticles.size(); j++) {
          /* barometer stdev, expected m */
          final double baroStd = 4;

          final double H0 = particles.get(i).getFloor().getHeight();
          final double H1 = scratchParticles.get(j).getFloor().getHeight();
          final double w0 = particles.get(i).getWeight();

          // Laplace kernel with a 4 m scale on how far the height change differs from the
          // barometer change. Example: floors 3 m apart with deltaHeight 0.2 give exp(-2.8/4)/4 ≈
          // 0.124.
          double w = Math.exp(-Math.abs((H1 - H0) - deltaHeight) / baroStd) / baroStd;

          weights[j] += w0 * w;
        }
      }
    }

    /*
     * wifi readout floor and wifi readout uncertainty, m
     */
    for (int i = 0; i < scratchParticles.size(); i++) {
      /* wifi stdev, expected m */
      final double stdWifi = 8;

      // Laplace likelihood with an 8 m scale around the wifi height. Example: a floor at 4 m with
      // wifiHeight 0 gets exp(-0.5)/8 ≈ 0.076.
      double weight = Math.exp(-Math.abs(FloorWeight.getFloor(scratchParticles.get(i)).getHeight() - wifiHeight) / stdWifi);
      weight /= stdWifi;

      weight *= scratchParticles.get(i).getWeight();

      /* include baro weights, if applicable */
      if ((useBaro) && (Math.abs(deltaHeight) < 0.5)) {
        // The same condition as the barometer block must be tested here. Otherwise weights would
        // still hold the last kernel row that predict left behind.
        weight *= weights[i];
      }

      weightSum += weight;
      scratchParticles.get(i).setWeight(weight);
    }

    /*
     * fold away scratch particles
     */
    for (int i = 0; i < particles.size(); i++) {
      // Dividing by weightSum makes the particle probabilities add up to 1 again.
      particles.get(i).setWeight(scratchParticles.get(i).getWeight() / weightSum);
    }
  }

  /**
   * Ties keep the lower index, because only a strictly larger weight replaces the current best.
   * The list must not be empty, which a successful init ensures. Returns the chosen floor's
   * probability and stores the floor in currentFloor.
   */
  public final double selectBestFloor() {
    double weight;
    FloorWeight floor = particles.get(0);
    weight = FloorWeight.getWeight(particles.get(0));

    for (int i = 1; i < particles.size(); i++) {
      if (particles.get(i).getWeight() > floor.getWeight()) {
        floor = particles.get(i);
        weight = FloorWeight.getWeight(particles.get(i));
      }
    }

    currentFloor = floor.getFloor();
    return weight;
  }

  /**
   * For each source floor i, builds a Laplace kernel over all target floors j, normalizes it to
   * add up to 1, and adds particles[i] times the kernel into scratchParticles. The total predicted
   * weight therefore equals the total particle weight. The kernel scale is deltaTSec/4 m (4 s
   * gives 1 m). With the barometer on, the height difference is shifted by deltaBaro and the scale
   * is multiplied by 0.5+|deltaBaro|.
   */
  public final void predict(double deltaBaro, double deltaTSec) {
    /*
     * zero out the scratch particles
     */
    for (FloorWeight element : scratchParticles) {
      // Must be zeroed because the loop below only adds to these weights.
      element.setWeight(0.0d);
    }

    for (int i = 0, particlesSize = particles.size(); i < particlesSize; i++) {
      Arrays.fill(weights, 0);

      double weight = 0;
      double sumWeights = 0;
      for (int j = 0; j < particlesSize; j++) {
        if (!useBaro) {
          // Example without the barometer: with deltaTSec 2 the scale is 0.5 m, so a floor 3 m
          // away gets exp(-6) ≈ 0.0025 against 1 for the same floor, before normalization.
          weight = Math.exp(-Math.abs(particles.get(j).getFloor().getHeight() - particles.get(i).getFloor().getHeight()) / (deltaTSec / 4));
          weight /= (deltaTSec / 4);
        } else {
          /*
           * fudge sigma up a weeny bit as a function of the absolute baro diff
           */
          weight = Math.exp(-Math.abs((particles.get(j).getFloor().getHeight() - particles.get(i).getFloor().getHeight()) - deltaBaro) / (deltaTSec / 4) / (0.5 + Math.abs(deltaBaro)));
          weight /= (deltaTSec / 4);
          weight /= (0.5 + Math.abs(deltaBaro));
        }

        weights[j] = weight;
        sumWeights += weight;
      }

      for (int j = 0; j < particlesSize; j++) {
        // Normalizing each row cancels the constant divisors above, so they do not change the
        // result.
        weights[j] /= sumWeights;

        scratchParticles.get(j).setWeight(scratchParticles.get(j).getWeight()
                + particles.get(i).getWeight() * weights[j]);
      }
    }
  }

  public boolean isInitialized() {
    return initialized;
  }

  /**
   * Runs one filter step from a wifi height and an absolute barometer height. It relies on the
   * lists built by init.
   */
  public void refresh(double wifiHeight, double baroHeight, long timeMs, boolean useWifiInfo) {
    Logger.debug("#GRIND#FloorFilter", "Refresh floor filter info: " + wifiHeight + "," + baroHeight
            + "," + timeMs + "," + useWifiInfo);

    // Elapsed seconds between caller timestamps, for example 1500 ms gives 1.5. predict needs a
    // positive value, because it divides by deltaT/4.
    double deltaT = (double) (timeMs - lastUpdateMs) / 1000;
    if (deltaT <= 0) {
      Logger.debug("#GRIND#FloorFilter", "delta T is negative!");
      // An early return leaves lastUpdateMs and lastBaroHeight unchanged, so the next call
      // measures from the last accepted update.
      return;
    }

    /* decide whether to trust barometer until further notice */
    useBaro = ((System.currentTimeMillis() - initTimeMs) > 3000 && FeatureFlags.baroEnabled);
    Logger.debug("#GRIND#FloorFilter", "Use barometer: " + useBaro);

    /*
     * run filter
     */
    lastUpdateMs = timeMs;
    double deltaBaroHeight = 0;
    if (lastBaroHeight != 0) {
      deltaBaroHeight = baroHeight - lastBaroHeight;
    }
    Logger.debug("#GRIND#FloorFilter", "Delta Baro Height: " + deltaBaroHeight);

    predict(deltaBaroHeight, deltaT);
    updateWeights(wifiHeight, deltaBaroHeight);

    if (useWifiInfo) {
      // Without wifi info the probabilities are still updated, but currentFloor and the record
      // keep their previous values.
      selectBestFloor();
      String out = String.format(Locale.ENGLISH, "flr,%.3f,%.3f,%.3f,%s",
              wifiHeight, baroHeight, deltaBaroHeight, currentFloor.getId());
      Logger.record("FLR", out);
    }

    // Stored after the step, so the next refresh measures the barometer change over its own
    // interval.
    lastBaroHeight = baroHeight;
  }

  public FloorInfo getCurrentFloor() {
    return currentFloor;
  }

}
