// smart_cropper: the native side of com.auto.crop.SmartCropper.
//
// Document corner scan, perspective crop, signature cut-out and the document filters, on OpenCV.
// Pixels travel through android.graphics.Bitmap's Java methods (getWidth/getHeight/getPixels/setPixels)
// and corners through android.graphics.Point's x/y fields, so the library needs no NDK bitmap API and
// works with any Bitmap implementation (a device's or Robolectric's).
#include <jni.h>

#include <opencv2/core.hpp>
#include <opencv2/imgproc.hpp>

#include <algorithm>
#include <cmath>
#include <vector>

using namespace cv;
using std::vector;

namespace {

// The detector handed over by SmartCropper.init. The scan works on the raw image and does not call it.
jobject gImageDetector = nullptr;

// ---------------------------------------------------------------------------------------------
// JNI plumbing
// ---------------------------------------------------------------------------------------------

// Thrown (in C++) once a Java exception is pending, to unwind back to the JNI entry point.
struct JavaPending {};

void check(JNIEnv* env) {
    if (env->ExceptionCheck()) throw JavaPending();
}

[[noreturn]] void raise(JNIEnv* env, const char* cls, const char* msg) {
    jclass c = env->FindClass(cls);
    if (c) env->ThrowNew(c, msg);
    throw JavaPending();
}

// Runs an entry point body; OpenCV and C++ errors become a Java RuntimeException.
template <typename F>
void guarded(JNIEnv* env, F body) {
    try {
        body();
    } catch (const JavaPending&) {
        // the Java exception is already pending
    } catch (const std::exception& e) {
        if (!env->ExceptionCheck()) {
            jclass c = env->FindClass("java/lang/RuntimeException");
            if (c) env->ThrowNew(c, e.what());
        }
    }
}

struct BitmapAccess {
    jmethodID getWidth, getHeight, getPixels, setPixels;
};

BitmapAccess bitmapAccess(JNIEnv* env, jobject bmp) {
    if (!bmp) raise(env, "java/lang/IllegalArgumentException", "bitmap cannot be null");
    jclass cls = env->GetObjectClass(bmp);
    BitmapAccess a{env->GetMethodID(cls, "getWidth", "()I"), env->GetMethodID(cls, "getHeight", "()I"),
                   env->GetMethodID(cls, "getPixels", "([IIIIIII)V"),
                   env->GetMethodID(cls, "setPixels", "([IIIIIII)V")};
    env->DeleteLocalRef(cls);
    check(env);
    return a;
}

Size bitmapSize(JNIEnv* env, jobject bmp) {
    BitmapAccess a = bitmapAccess(env, bmp);
    int w = env->CallIntMethod(bmp, a.getWidth);
    check(env);
    int h = env->CallIntMethod(bmp, a.getHeight);
    check(env);
    return Size(w, h);
}

// Rows moved per getPixels/setPixels call, so the Java side never holds more than ~4 MB of pixels.
int stripRows(int width) { return std::max(1, (1 << 20) / std::max(1, width)); }

// Reads the bitmap as BGRA (colour ints are 0xAARRGGBB, unpremultiplied).
Mat readBitmap(JNIEnv* env, jobject bmp) {
    BitmapAccess a = bitmapAccess(env, bmp);
    Size size = bitmapSize(env, bmp);
    if (size.width <= 0 || size.height <= 0) raise(env, "java/lang/IllegalArgumentException", "empty bitmap");
    Mat img(size, CV_8UC4);
    int rows = std::min(stripRows(size.width), size.height);
    jintArray strip = env->NewIntArray(size.width * rows);
    check(env);
    vector<jint> buf(size_t(size.width) * rows);
    for (int y = 0; y < size.height; y += rows) {
        int n = std::min(rows, size.height - y);
        env->CallVoidMethod(bmp, a.getPixels, strip, 0, size.width, 0, y, size.width, n);
        check(env);
        env->GetIntArrayRegion(strip, 0, size.width * n, buf.data());
        for (int r = 0; r < n; r++) {
            Vec4b* row = img.ptr<Vec4b>(y + r);
            const jint* src = buf.data() + size_t(r) * size.width;
            for (int x = 0; x < size.width; x++) {
                uint32_t c = uint32_t(src[x]);
                row[x] = Vec4b(uchar(c), uchar(c >> 8), uchar(c >> 16), uchar(c >> 24));
            }
        }
    }
    env->DeleteLocalRef(strip);
    return img;
}

// Writes a grey, BGR or BGRA image into the bitmap (opaque unless BGRA), scaled to the bitmap's size if needed.
void writeBitmap(JNIEnv* env, jobject bmp, const Mat& image) {
    BitmapAccess a = bitmapAccess(env, bmp);
    Size size = bitmapSize(env, bmp);
    if (size.width <= 0 || size.height <= 0) return;
    Mat img;
    if (image.channels() == 1) cvtColor(image, img, COLOR_GRAY2BGRA);
    else if (image.channels() == 3) cvtColor(image, img, COLOR_BGR2BGRA);
    else img = image;
    if (img.size() != size) resize(img, img, size, 0, 0, INTER_AREA);
    int rows = std::min(stripRows(size.width), size.height);
    jintArray strip = env->NewIntArray(size.width * rows);
    check(env);
    vector<jint> buf(size_t(size.width) * rows);
    for (int y = 0; y < size.height; y += rows) {
        int n = std::min(rows, size.height - y);
        for (int r = 0; r < n; r++) {
            const Vec4b* row = img.ptr<Vec4b>(y + r);
            jint* dst = buf.data() + size_t(r) * size.width;
            for (int x = 0; x < size.width; x++) {
                const Vec4b& p = row[x];
                dst[x] = jint(uint32_t(p[3]) << 24 | uint32_t(p[2]) << 16 | uint32_t(p[1]) << 8 | p[0]);
            }
        }
        env->SetIntArrayRegion(strip, 0, size.width * n, buf.data());
        env->CallVoidMethod(bmp, a.setPixels, strip, 0, size.width, 0, y, size.width, n);
        check(env);
    }
    env->DeleteLocalRef(strip);
}

Mat readBgr(JNIEnv* env, jobject bmp) {
    Mat bgr;
    cvtColor(readBitmap(env, bmp), bgr, COLOR_BGRA2BGR);
    return bgr;
}

// Reads the four android.graphics.Point corners (leftTop, rightTop, rightBottom, leftBottom).
vector<Point2f> readPoints(JNIEnv* env, jobjectArray points) {
    if (!points || env->GetArrayLength(points) < 4)
        raise(env, "java/lang/IllegalArgumentException", "four crop points are needed");
    vector<Point2f> out;
    for (int i = 0; i < 4; i++) {
        jobject p = env->GetObjectArrayElement(points, i);
        if (!p) raise(env, "java/lang/IllegalArgumentException", "crop point is null");
        jclass cls = env->GetObjectClass(p);
        jfieldID fx = env->GetFieldID(cls, "x", "I"), fy = env->GetFieldID(cls, "y", "I");
        check(env);
        out.emplace_back(float(env->GetIntField(p, fx)), float(env->GetIntField(p, fy)));
        env->DeleteLocalRef(cls);
        env->DeleteLocalRef(p);
    }
    return out;
}

// Stores the corners into the array, creating Point objects for null slots.
void writePoints(JNIEnv* env, jobjectArray points, const vector<Point>& corners) {
    if (!points || env->GetArrayLength(points) < 4)
        raise(env, "java/lang/IllegalArgumentException", "the points array must hold 4 points");
    jclass cls = env->FindClass("android/graphics/Point");
    check(env);
    jmethodID ctor = env->GetMethodID(cls, "<init>", "(II)V");
    jfieldID fx = env->GetFieldID(cls, "x", "I"), fy = env->GetFieldID(cls, "y", "I");
    check(env);
    for (int i = 0; i < 4; i++) {
        jobject p = env->GetObjectArrayElement(points, i);
        if (p) {
            env->SetIntField(p, fx, corners[i].x);
            env->SetIntField(p, fy, corners[i].y);
        } else {
            p = env->NewObject(cls, ctor, corners[i].x, corners[i].y);
            check(env);
            env->SetObjectArrayElement(points, i, p);
        }
        env->DeleteLocalRef(p);
    }
    env->DeleteLocalRef(cls);
}

// ---------------------------------------------------------------------------------------------
// Image helpers
// ---------------------------------------------------------------------------------------------

int odd(int v) { return v | 1; }

Mat toGray(const Mat& bgr) {
    Mat g;
    cvtColor(bgr, g, COLOR_BGR2GRAY);
    return g;
}

// Grey value below which the given fraction of pixels lie.
int percentile(const Mat& gray, double fraction) {
    int hist[256] = {0};
    for (int y = 0; y < gray.rows; y++) {
        const uchar* row = gray.ptr(y);
        for (int x = 0; x < gray.cols; x++) hist[row[x]]++;
    }
    double target = fraction * gray.total(), sum = 0;
    for (int v = 0; v < 256; v++) {
        sum += hist[v];
        if (sum >= target) return v;
    }
    return 255;
}

// Linear stretch: lo -> 0, hi -> 255, clipped.
Mat levels(const Mat& img, double lo, double hi) {
    hi = std::max(hi, lo + 1);
    Mat out;
    img.convertTo(out, CV_8U, 255.0 / (hi - lo), -lo * 255.0 / (hi - lo));
    return out;
}

Mat applyGamma(const Mat& img, double g) {
    Mat lut(1, 256, CV_8U);
    for (int i = 0; i < 256; i++) lut.at<uchar>(i) = saturate_cast<uchar>(255.0 * std::pow(i / 255.0, g));
    Mat out;
    LUT(img, lut, out);
    return out;
}

// Unsharp mask; the blur radius follows the image size so thumbnails and full pages look alike.
Mat sharpen(const Mat& img, double amount) {
    double sigma = std::max(1.0, std::max(img.cols, img.rows) / 1500.0);
    Mat blurred, out;
    GaussianBlur(img, blurred, Size(), sigma);
    addWeighted(img, 1 + amount, blurred, -amount, 0, out);
    return out;
}

// Brightness of the paper around each pixel: a max filter over 1/12 of the picture wipes out strokes,
// headings and stamps, a blur smooths what is left (shading from the light varies slowly). Computed on a
// copy of at most 512 px so the cost does not grow with the megapixels.
Mat paperLevel(const Mat& channel) {
    double s = std::min(1.0, 512.0 / std::max(channel.cols, channel.rows));
    Mat small, bg;
    resize(channel, small, Size(), s, s, INTER_AREA);
    int k = odd(std::max(3, std::max(small.cols, small.rows) / 12));
    dilate(small, small, getStructuringElement(MORPH_RECT, Size(k, k)));
    blur(small, small, Size(k, k));
    resize(small, bg, channel.size(), 0, 0, INTER_LINEAR);
    return max(bg, 1);
}

// Divides the paper's shading out of one channel: paper becomes 255, ink keeps its ratio to the paper.
Mat flatten(const Mat& channel) {
    Mat out;
    divide(channel, paperLevel(channel), out, 255);
    return out;
}

Mat scaleSaturation(const Mat& bgr, double factor) {
    Mat hsv, out;
    cvtColor(bgr, hsv, COLOR_BGR2HSV);
    vector<Mat> ch;
    split(hsv, ch);
    ch[1].convertTo(ch[1], CV_8U, factor);
    merge(ch, hsv);
    cvtColor(hsv, out, COLOR_HSV2BGR);
    return out;
}

Mat shrink(const Mat& img, int maxSide) {
    double s = std::min(1.0, double(maxSide) / std::max(img.cols, img.rows));
    if (s >= 1.0) return img;
    Mat out;
    resize(img, out, Size(), s, s, INTER_AREA);
    return out;
}

// ---------------------------------------------------------------------------------------------
// Scan and crop
// ---------------------------------------------------------------------------------------------

struct Quad {
    vector<Point> pts;
    double area = 0;
};

// Keeps the largest convex quadrilateral outlined by the contours of a binary (edge or threshold) image.
void collectQuads(const Mat& binary, double minArea, double maxArea, Quad& best) {
    vector<vector<Point>> contours;
    findContours(binary, contours, RETR_LIST, CHAIN_APPROX_SIMPLE);
    for (const auto& c : contours) {
        vector<Point> hull;
        convexHull(c, hull);
        double hullArea = contourArea(hull);
        if (hullArea < minArea || hullArea > maxArea || hullArea <= best.area) continue;
        // Open edge chains and ragged blobs enclose far less than their hull: not a page outline.
        if (contourArea(c) < 0.8 * hullArea) continue;
        double perimeter = arcLength(hull, true);
        for (double eps = 0.02; eps <= 0.101; eps += 0.02) {
            vector<Point> q;
            approxPolyDP(hull, q, eps * perimeter, true);
            if (q.size() < 4) break;
            if (q.size() > 4) continue;
            double area = contourArea(q);
            if (isContourConvex(q) && area >= 0.9 * hullArea && area > best.area) {
                best.pts = q;
                best.area = area;
            }
            break;
        }
    }
}

// Orders four corners as leftTop, rightTop, rightBottom, leftBottom: clockwise around their centre,
// starting from the one nearest the image origin.
vector<Point> orderCorners(vector<Point> p) {
    Point2f c(0, 0);
    for (const Point& q : p) c += Point2f(q) * 0.25f;
    std::sort(p.begin(), p.end(), [&](const Point& a, const Point& b) {
        return std::atan2(a.y - c.y, a.x - c.x) < std::atan2(b.y - c.y, b.x - c.x);
    });
    auto first = std::min_element(p.begin(), p.end(), [](const Point& a, const Point& b) {
        return a.x + a.y < b.x + b.y;
    });
    std::rotate(p.begin(), first, p.end());
    return p;
}

// Finds the page's four corners; the image's own corners when no page outline is found.
vector<Point> findCorners(const Mat& bgr, bool tryHarder) {
    const int w = bgr.cols, h = bgr.rows;
    double s = std::min(1.0, 500.0 / std::max(w, h));
    Mat small = shrink(bgr, 500), blurred, gray;
    GaussianBlur(small, blurred, Size(5, 5), 0);
    cvtColor(blurred, gray, COLOR_BGR2GRAY);

    const double imageArea = double(small.cols - 1) * (small.rows - 1);
    const double minArea = 0.05 * imageArea, maxArea = 0.97 * imageArea;
    Quad best;
    Mat kernel = getStructuringElement(MORPH_RECT, Size(3, 3));

    auto edgePass = [&](const Mat& ch, double lo, double hi) {
        Mat edges;
        Canny(ch, edges, lo, hi);
        morphologyEx(edges, edges, MORPH_CLOSE, kernel);  // joins broken edges without moving them
        collectQuads(edges, minArea, maxArea, best);
    };
    // 1. Edges of the grey image: works for a light page on a dark ground and the reverse.
    edgePass(gray, 30, 90);
    // 2. Otsu split into light and dark: the page is a blob (or a hole in the ground's blob).
    Mat binary;
    threshold(gray, binary, 0, 255, THRESH_BINARY | THRESH_OTSU);
    Mat big = getStructuringElement(MORPH_RECT, Size(5, 5));
    morphologyEx(binary, binary, MORPH_OPEN, big);
    morphologyEx(binary, binary, MORPH_CLOSE, big);
    collectQuads(binary, minArea, maxArea, best);

    // The first two passes can settle on a smaller quadrilateral inside the page (a stamp, a block
    // of text), so the wider search runs every time; tryHarder (no detector set) asks for nothing more.
    (void) tryHarder;
    {
        // 3. Weaker edges, and edges in each colour channel and in the saturation (a white page on a
        //    coloured table can have the same grey level as the table).
        edgePass(gray, 10, 40);
        vector<Mat> channels;
        split(blurred, channels);
        Mat hsv;
        cvtColor(blurred, hsv, COLOR_BGR2HSV);
        vector<Mat> hsvChannels;
        split(hsv, hsvChannels);
        channels.push_back(hsvChannels[1]);
        for (const Mat& ch : channels) edgePass(ch, 20, 60);
    }

    vector<Point> corners;
    if (best.pts.empty()) {
        corners = {Point(0, 0), Point(w - 1, 0), Point(w - 1, h - 1), Point(0, h - 1)};
    } else {
        for (const Point& p : orderCorners(best.pts)) {
            corners.emplace_back(std::min(w - 1, std::max(0, int(std::lround(p.x / s)))),
                                 std::min(h - 1, std::max(0, int(std::lround(p.y / s)))));
        }
    }
    return corners;
}

// Perspective-warps the quadrilateral (leftTop, rightTop, rightBottom, leftBottom) into a size.
Mat warp(const Mat& src, const vector<Point2f>& quad, Size size) {
    vector<Point2f> dst = {Point2f(0, 0), Point2f(float(size.width - 1), 0),
                           Point2f(float(size.width - 1), float(size.height - 1)), Point2f(0, float(size.height - 1))};
    Mat m = getPerspectiveTransform(quad, dst), out;
    warpPerspective(src, out, m, size, INTER_LINEAR, BORDER_REPLICATE);
    return out;
}

// ---------------------------------------------------------------------------------------------
// Filters (BGR in; grey, BGR or BGRA out)
// ---------------------------------------------------------------------------------------------

// 增强 (first version): grey document, paper shading removed, strokes sharpened.
Mat enhance(const Mat& bgr) {
    Mat n = flatten(toGray(bgr));
    return levels(sharpen(n, 1.0), 0, 245);
}

// 增强 V2: black-and-white document: paper to pure white, ink stretched to black, soft edges kept.
Mat enhanceV2(const Mat& bgr) {
    Mat n = flatten(toGray(bgr));
    double ink = std::min(100, percentile(n, 0.01));
    return levels(sharpen(n, 0.5), ink, 215);
}

// 增彩 (V2 colour): colour document: every channel divided by the local paper level (taken from the grey
// image, so coloured marks keep their hue) times the paper's colour cast, which whitens the paper; then
// stretched and a little more saturated.
Mat enhanceV2Color(const Mat& bgr) {
    Mat gray = toGray(bgr), bg = paperLevel(gray);
    double paperGray = std::max(1, percentile(gray, 0.9));
    vector<Mat> ch;
    split(bgr, ch);
    for (Mat& c : ch) {
        Mat level;
        bg.convertTo(level, CV_8U, percentile(c, 0.9) / paperGray);
        divide(c, max(level, 1), c, 255);
    }
    Mat out;
    merge(ch, out);
    return scaleSaturation(sharpen(levels(out, 0, 235), 0.4), 1.25);
}

// V3: paper shading removed from the lightness only, colours kept as they are.
Mat enhanceV3(const Mat& bgr) {
    Mat lab, out;
    cvtColor(bgr, lab, COLOR_BGR2Lab);
    vector<Mat> ch;
    split(lab, ch);
    ch[0] = sharpen(levels(flatten(ch[0]), 0, 240), 0.5);
    merge(ch, lab);
    cvtColor(lab, out, COLOR_Lab2BGR);
    return out;
}

// 增亮: brighten: lightness stretched between its dark and light ends, then lifted by a gamma.
Mat brighten(const Mat& bgr) {
    Mat lab, out;
    cvtColor(bgr, lab, COLOR_BGR2Lab);
    vector<Mat> ch;
    split(lab, ch);
    double lo = std::min(60, percentile(ch[0], 0.005)), hi = std::max(160, percentile(ch[0], 0.99));
    ch[0] = applyGamma(levels(ch[0], lo, hi), 0.75);
    merge(ch, lab);
    cvtColor(lab, out, COLOR_Lab2BGR);
    return out;
}

// 省墨: ink saving: paper to pure white, strokes thinned (on larger pages) and printed in grey.
Mat inkSaving(const Mat& bgr) {
    Mat n = flatten(toGray(bgr));
    n.setTo(255, n >= 210);
    if (std::min(n.cols, n.rows) >= 1000) dilate(n, n, getStructuringElement(MORPH_CROSS, Size(3, 3)));
    Mat out;
    n.convertTo(out, CV_8U, 0.6, 255 * 0.4);  // 255 - (255 - v) * 0.6: black ink becomes 40% grey
    return out;
}

// 身份证: card: mild local contrast on the lightness and a light sharpening, colours kept.
Mat card(const Mat& bgr) {
    Mat lab, out;
    cvtColor(bgr, lab, COLOR_BGR2Lab);
    vector<Mat> ch;
    split(lab, ch);
    createCLAHE(1.5, Size(8, 8))->apply(ch[0], ch[0]);
    merge(ch, lab);
    cvtColor(lab, out, COLOR_Lab2BGR);
    return sharpen(out, 0.6);
}

// 黑白: pure black and white: the shading-free grey image split by Otsu (kept in a sane range so a
// blank page stays white).
Mat blackWhite(const Mat& bgr) {
    Mat n = flatten(toGray(bgr)), out;
    GaussianBlur(n, n, Size(3, 3), 0);
    Mat ignored;
    double t = threshold(n, ignored, 0, 255, THRESH_BINARY | THRESH_OTSU);
    threshold(n, out, std::min(230.0, std::max(150.0, t)), 255, THRESH_BINARY);
    return out;
}

// 调色板: contrast (factor around mid-grey, 1 = unchanged), brightness (offset in 0..255 levels) and
// saturation (-1 grey .. 0 unchanged .. 1 doubled).
Mat adjust(const Mat& bgr, double contrast, double brightness, double saturation) {
    Mat out;
    bgr.convertTo(out, CV_8U, contrast, 128.0 * (1 - contrast) + brightness);
    if (saturation != 0) out = scaleSaturation(out, std::max(0.0, 1.0 + saturation));
    return out;
}

// Mean HSV saturation in [0, 1].
double meanSaturation(const Mat& bgr) {
    Mat hsv;
    cvtColor(shrink(bgr, 512), hsv, COLOR_BGR2HSV);
    return mean(hsv)[1] / 255.0;
}

// 0 for grey / black-and-white pictures, 1 for colour: after balancing the channels on the paper
// white, more than 3% of the not-too-dark pixels carry a clear colour.
int imageType(const Mat& bgr) {
    Mat small = shrink(bgr, 512);
    vector<Mat> ch;
    split(small, ch);
    for (Mat& c : ch) c.convertTo(c, CV_8U, 255.0 / std::max(1, percentile(c, 0.95)));
    Mat hi = max(max(ch[0], ch[1]), ch[2]), lo = min(min(ch[0], ch[1]), ch[2]);
    Mat chroma = hi - lo;
    int colourful = countNonZero((chroma > 40) & (hi > 50));
    return colourful > 0.03 * small.total() ? 1 : 0;
}

template <typename Filter>
void applyFilter(JNIEnv* env, jobject src, jobject out, Filter filter) {
    guarded(env, [&] {
        if (!out) raise(env, "java/lang/IllegalArgumentException", "output bitmap cannot be null");
        writeBitmap(env, out, filter(readBgr(env, src)));
    });
}

}  // namespace

// ---------------------------------------------------------------------------------------------
// JNI entry points (com.auto.crop.SmartCropper)
// ---------------------------------------------------------------------------------------------

#define SC_FN(ret, name) JNIEXPORT ret JNICALL Java_com_auto_crop_SmartCropper_##name

extern "C" {

SC_FN(void, initImageDetector)(JNIEnv* env, jclass, jobject detector) {
    if (gImageDetector) env->DeleteGlobalRef(gImageDetector);
    gImageDetector = detector ? env->NewGlobalRef(detector) : nullptr;
}

SC_FN(void, nativeScan)(JNIEnv* env, jclass, jobject bmp, jobjectArray points, jboolean tryHarder, jobject out) {
    guarded(env, [&] {
        Mat bgra = readBitmap(env, bmp), bgr;
        cvtColor(bgra, bgr, COLOR_BGRA2BGR);
        vector<Point> corners = findCorners(bgr, tryHarder);
        writePoints(env, points, corners);
        if (out) {  // the corrected (warped) page, at the size of `out`
            vector<Point2f> quad(corners.begin(), corners.end());
            writeBitmap(env, out, warp(bgra, quad, bitmapSize(env, out)));
        }
    });
}

SC_FN(void, nativeCrop)(JNIEnv* env, jclass, jobject bmp, jobjectArray points, jobject out) {
    guarded(env, [&] {
        vector<Point2f> quad = readPoints(env, points);
        writeBitmap(env, out, warp(readBitmap(env, bmp), quad, bitmapSize(env, out)));
    });
}

SC_FN(void, nativeSign)(JNIEnv* env, jclass, jobject bmp, jobjectArray points, jobject out) {
    guarded(env, [&] {
        vector<Point2f> quad = readPoints(env, points);
        Mat page = warp(readBitmap(env, bmp), quad, bitmapSize(env, out)), bgr;
        cvtColor(page, bgr, COLOR_BGRA2BGR);
        // Paper (near white once the shading is divided out) becomes transparent, ink opaque, with a
        // short ramp between them for smooth stroke edges.
        Mat n = flatten(toGray(bgr)), alpha;
        n.convertTo(alpha, CV_8U, -255.0 / 45, 215 * 255.0 / 45);
        vector<Mat> ch;
        split(page, ch);
        ch[3] = alpha;
        merge(ch, page);
        writeBitmap(env, out, page);
    });
}

SC_FN(jdouble, nativeCalculateSaturation)(JNIEnv* env, jclass, jobject bmp) {
    double result = 0;
    guarded(env, [&] { result = meanSaturation(readBgr(env, bmp)); });
    return result;
}

SC_FN(jint, nativeGetImageType)(JNIEnv* env, jclass, jobject bmp) {
    int result = 0;
    guarded(env, [&] { result = imageType(readBgr(env, bmp)); });
    return result;
}

SC_FN(void, nativeZengqiang)(JNIEnv* env, jclass, jobject src, jobject out) { applyFilter(env, src, out, enhance); }

SC_FN(void, nativeZengqiangV2)(JNIEnv* env, jclass, jobject src, jobject out) { applyFilter(env, src, out, enhanceV2); }

SC_FN(void, nativeZengqiangV2Color)(JNIEnv* env, jclass, jobject src, jobject out) {
    applyFilter(env, src, out, enhanceV2Color);
}

SC_FN(void, nativeZengqiangV3)(JNIEnv* env, jclass, jobject src, jobject out) { applyFilter(env, src, out, enhanceV3); }

SC_FN(void, nativeTiaoseban)(JNIEnv* env, jclass, jobject src, jobject out, jfloat contrast, jfloat brightness,
                            jfloat saturation) {
    applyFilter(env, src, out, [&](const Mat& bgr) { return adjust(bgr, contrast, brightness, saturation); });
}

SC_FN(void, nativeZengliang)(JNIEnv* env, jclass, jobject src, jobject out) { applyFilter(env, src, out, brighten); }

SC_FN(void, nativeShengmo)(JNIEnv* env, jclass, jobject src, jobject out) { applyFilter(env, src, out, inkSaving); }

SC_FN(void, nativeHuidu)(JNIEnv* env, jclass, jobject src, jobject out) { applyFilter(env, src, out, toGray); }

SC_FN(void, nativeCard)(JNIEnv* env, jclass, jobject src, jobject out) { applyFilter(env, src, out, card); }

SC_FN(void, nativeHeibai)(JNIEnv* env, jclass, jobject src, jobject out) { applyFilter(env, src, out, blackWhite); }

}  // extern "C"
