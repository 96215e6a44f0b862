// Stand-in for the $P point-cloud gesture recogniser (not served by any registry): a working
// replacement written from the published description of $P (Vatavu, Anthony, Wobbrock 2012).
package dollar.p;

import java.util.ArrayList;
import java.util.List;

/**
 * 归一化后的点云：重采样为 n 个点、按最大边长等比缩放、质心移到原点。
 * 笔画顺序和方向都不影响比较，只看点的分布。
 */
public class PointCloud {
    public static final int NUM_POINTS = 32;

    private final String name;
    private final List<PointCloudPoint> points;

    public PointCloud(String name, List<PointCloudPoint> points) {
        this.name = name;
        this.points = translateToOrigin(scale(resample(points, NUM_POINTS)));
    }

    public String getName() {
        return name;
    }

    public List<PointCloudPoint> getPoints() {
        return points;
    }

    /**
     * 贪心点云匹配：从若干起点出发，双向各算一次加权距离，取最小
     */
    public double greedyMatch(PointCloud other) {
        int n = points.size();
        double epsilon = 0.5;
        int step = (int) Math.floor(Math.pow(n, 1.0 - epsilon));
        double min = Double.POSITIVE_INFINITY;
        for (int i = 0; i < n; i += step) {
            double d1 = cloudDistance(points, other.points, i);
            double d2 = cloudDistance(other.points, points, i);
            min = Math.min(min, Math.min(d1, d2));
        }
        return min;
    }

    /**
     * pts1 中从 start 起的每个点依次配对 pts2 中最近的未配对点；越早配对的权重越大
     */
    private static double cloudDistance(List<PointCloudPoint> pts1, List<PointCloudPoint> pts2, int start) {
        int n = pts1.size();
        boolean[] matched = new boolean[n];
        double sum = 0;
        int i = start;
        do {
            int index = -1;
            double min = Double.POSITIVE_INFINITY;
            for (int j = 0; j < n; j++) {
                if (!matched[j]) {
                    double d = distance(pts1.get(i), pts2.get(j));
                    if (d < min) {
                        min = d;
                        index = j;
                    }
                }
            }
            matched[index] = true;
            double weight = 1.0 - ((i - start + n) % n) / (double) n;
            sum += weight * min;
            i = (i + 1) % n;
        } while (i != start);
        return sum;
    }

    private static double distance(PointCloudPoint a, PointCloudPoint b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        return Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * 沿各笔画等距取 n 个点（笔画之间不连线）
     */
    static List<PointCloudPoint> resample(List<PointCloudPoint> input, int n) {
        List<PointCloudPoint> src = new ArrayList<>(input);
        List<PointCloudPoint> out = new ArrayList<>(n);
        if (src.isEmpty()) {
            return out;
        }
        double length = pathLength(src);
        out.add(src.get(0));
        // With a path length of zero no point is interpolated, so the first point is repeated n
        // times. The published $P resampling has no such guard.
        if (length > 0) {
            double interval = length / (n - 1);
            double walked = 0;
            for (int i = 1; i < src.size(); i++) {
                PointCloudPoint prev = src.get(i - 1);
                PointCloudPoint cur = src.get(i);
                if (cur.strokeId != prev.strokeId) {
                    continue;
                }
                double d = distance(prev, cur);
                if (walked + d >= interval && d > 0) {
                    double t = (interval - walked) / d;
                    PointCloudPoint q = new PointCloudPoint(prev.x + t * (cur.x - prev.x),
                            prev.y + t * (cur.y - prev.y), cur.strokeId);
                    out.add(q);
                    // q 成为下一段的起点
                    src.add(i, q);
                    walked = 0;
                } else {
                    walked += d;
                }
            }
        }
        // 舍入误差或只有单点时补齐
        PointCloudPoint last = src.get(src.size() - 1);
        // Pads with copies of the last point up to n and trims any excess. The published $P
        // resampling only appends one final point, when it comes up exactly one short.
        while (out.size() < n) {
            out.add(new PointCloudPoint(last.x, last.y, last.strokeId));
        }
        while (out.size() > n) {
            out.remove(out.size() - 1);
        }
        return out;
    }

    private static double pathLength(List<PointCloudPoint> pts) {
        double d = 0;
        for (int i = 1; i < pts.size(); i++) {
            if (pts.get(i).strokeId == pts.get(i - 1).strokeId) {
                d += distance(pts.get(i - 1), pts.get(i));
            }
        }
        return d;
    }

    /**
     * 按宽高中较大的一边等比缩放到单位大小
     */
    static List<PointCloudPoint> scale(List<PointCloudPoint> pts) {
        double minX = Double.POSITIVE_INFINITY, maxX = Double.NEGATIVE_INFINITY;
        double minY = Double.POSITIVE_INFINITY, maxY = Double.NEGATIVE_INFINITY;
        for (PointCloudPoint p : pts) {
            minX = Math.min(minX, p.x);
            minY = Math.min(minY, p.y);
            maxX = Math.max(maxX, p.x);
            maxY = Math.max(maxY, p.y);
        }
        double size = Math.max(maxX - minX, maxY - minY);
        // A cloud with no width or height (one point, or all points equal) is divided by 1 here.
        // The published $P Scale divides by that zero size.
        if (size <= 0) {
            size = 1;
        }
        List<PointCloudPoint> out = new ArrayList<>(pts.size());
        for (PointCloudPoint p : pts) {
            out.add(new PointCloudPoint((p.x - minX) / size, (p.y - minY) / size, p.strokeId));
        }
        return out;
    }

    /**
     * 把质心移到原点
     */
    static List<PointCloudPoint> translateToOrigin(List<PointCloudPoint> pts) {
        double cx = 0, cy = 0;
        for (PointCloudPoint p : pts) {
            cx += p.x;
            cy += p.y;
        }
        if (!pts.isEmpty()) {
            cx /= pts.size();
            cy /= pts.size();
        }
        List<PointCloudPoint> out = new ArrayList<>(pts.size());
        for (PointCloudPoint p : pts) {
            out.add(new PointCloudPoint(p.x - cx, p.y - cy, p.strokeId));
        }
        return out;
    }
}
