// Stand-in for the $P point-cloud gesture recogniser (not served by any registry): a working
// replacement written from the published description of $P (Vatavu, Anthony, Wobbrock 2012).
package dollar.p;

/**
 * 一个识别结果：模板名、云距离和得分（距离越小得分越高，0 到 1）
 */
public class PointCloudMatchResult {
    private final String name;
    private final double distance;

    public PointCloudMatchResult(String name, double distance) {
        this.name = name;
        this.distance = distance;
    }

    public String getName() {
        return name;
    }

    public double getDistance() {
        return distance;
    }

    public double getScore() {
        return distance > 1.0 ? 1.0 / distance : 1.0;
    }

    @Override
    public String toString() {
        return name + " (" + getScore() + ")";
    }
}
