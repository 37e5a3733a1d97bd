package face.detect.result;

/**
 * Face result detected from a frame
 * 人脸属性信息，
 */
public class FaceResult {
    public int age; // 年龄
    public Rect2 box;
    public Gender gender; // 这个是性别

    /**
     * This is a pixel rectangle. The constructor takes x before y and maps them to left/top and
     * right/bottom.
     */
    public static class Rect2 {
        public int top; // y1
        public int left; // x1
        public int bottom; // y2
        public int right; // x2

        public Rect2(int x1, int y1, int x2, int y2) {
            this.top = y1;
            this.left = x1;
            this.bottom = y2;
            this.right = x2;
        }
    }

    public enum Gender {
        Male,
        Female
    }
}
