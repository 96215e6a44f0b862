// Stand-in for the $P point-cloud gesture recogniser (not served by any registry): a working
// replacement written from the published description of $P (Vatavu, Anthony, Wobbrock 2012).
package dollar.p;

/**
 * 一个采样点：坐标和所属笔画序号
 */
public class PointCloudPoint {
    public final double x;
    public final double y;
    public final int strokeId;

    public PointCloudPoint(double x, double y, int strokeId) {
        this.x = x;
        this.y = y;
        this.strokeId = strokeId;
    }
}
