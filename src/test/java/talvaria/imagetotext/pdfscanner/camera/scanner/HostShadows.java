package talvaria.imagetotext.pdfscanner.camera.scanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.PDFRenderer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

/**
 * What Robolectric, the app's host here, lacks: PDF rendering (below), and for MainActivity's tabs: they are child activities
 * of LocalActivityManager, which launches them through the ActivityThread's application and system
 * context and asks whether an intent belongs to the SDK sandbox (it never does here).
 */
public final class HostShadows {

    private HostShadows() {
    }

    /** Gives Robolectric's ActivityThread the application, so that LocalActivityManager can start children. */
    public static void prepareActivityThread() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        Object thread = ReflectionHelpers.callStaticMethod(Class.forName("android.app.ActivityThread"), "currentActivityThread");
        ReflectionHelpers.setField(thread, "mInitialApplication", app);
        ReflectionHelpers.setField(thread, "mSystemContext", ((android.app.Application) app).getBaseContext());
    }

    /**
     * Robolectric makes a new Application for every test in one process, while ScannerApplication installs
     * Picasso's process-wide singleton once and refuses a second one, as on a device, and the app caches its
     * preference wrappers and FileProvider its roots for the process: clear them after a test.
     */
    public static void releaseProcessSingletons() {
        ReflectionHelpers.setStaticField(com.squareup.picasso.Picasso.class, "singleton", null);
        // the app's cached preference wrappers, which hold the previous test's preferences
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(app.document.SpUtils.class, "instances")).clear();
        prefs.GuideManager.instance = null;
        prefs.AppSettings.settingInstance = null; // the setting and list stores, e.g. the sync switches
        prefs.AppSettings.listInstance = null;
        // FileProvider keeps each authority's roots, which lie in the previous test's folders
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(androidx.core.content.FileProvider.class, "sCache")).clear();
    }

    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class ShadowSdkSandboxActivityAuthority {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }

    /**
     * Android renders PDFs with pdfium (PdfRenderer hands the work to PdfProcessor), which Robolectric does not
     * have: PdfProcessor here reads the document with PDFBox and draws pages into the bitmap as pdfium does
     * (the whole page scaled to the bitmap when no clip and no transform are given, as the app calls it).
     */
    @Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false)
    public static class ShadowPdfProcessor {
        private PDDocument document;

        @Implementation
        protected void create(ParcelFileDescriptor input, android.graphics.pdf.LoadParams params) throws IOException {
            document = PDDocument.load(new java.io.FileInputStream(input.getFileDescriptor()));
        }

        @Implementation
        protected int getNumPages() {
            return document.getNumberOfPages();
        }

        @Implementation
        protected int getPageWidth(int page) {
            return (int) document.getPage(page).getMediaBox().getWidth();
        }

        @Implementation
        protected int getPageHeight(int page) {
            return (int) document.getPage(page).getMediaBox().getHeight();
        }

        @Implementation
        protected void retainPage(int page) {
        }

        @Implementation
        protected void releasePage(int page) {
        }

        @Implementation
        protected void renderPage(int page, Bitmap output, android.graphics.Rect clip, android.graphics.Matrix transform,
                                  android.graphics.pdf.RenderParams params, boolean renderFormFields) throws IOException {
            int w = output.getWidth(), h = output.getHeight();
            int[] pixels = new int[w * h];
            output.getPixels(pixels, 0, w, 0, 0, w, h);
            BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            image.setRGB(0, 0, w, h, pixels, 0, w);
            Graphics2D g = image.createGraphics();
            g.setBackground(java.awt.Color.WHITE); // PDFBox clears the page with it: white paper, as pdfium gives
            new PDFRenderer(document).renderPageToGraphics(page, g, w / (float) getPageWidth(page), h / (float) getPageHeight(page));
            g.dispose();
            image.getRGB(0, 0, w, h, pixels, 0, w);
            output.setPixels(pixels, 0, w, 0, 0, w, h);
        }

        @Implementation
        protected void ensurePdfDestroyed() throws IOException {
            if (document != null) {
                document.close();
            }
        }
    }

    /**
     * Robolectric's native graphics look up the java.io and java.nio classes they use on their first use of a file
     * descriptor or buffer, and that lookup aborts the process ("JniConstants: Class not found") when two threads
     * make the first use at once, e.g. a page saved on a worker thread while its thumbnail is decoded. On a device
     * the zygote has made it before any app starts: it is made here before each test, on the test's own thread
     * (META-INF/services).
     */
    public static class NativeFirstUse implements org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            org.robolectric.nativeruntime.DefaultNativeRuntimeLoader.injectAndLoad();
            try (java.io.FileInputStream in = new java.io.FileInputStream("/dev/null")) {
                android.graphics.BitmapFactory.decodeFileDescriptor(in.getFD());
            } catch (IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        }
    }

    /** Hands Robolectric the host shadows that robolectric.properties does not list (META-INF/services). */
    public static class Provider implements ShadowProvider {
        @Override
        public void reset(org.robolectric.internal.ClassTracker tracker) {
        }

        @Override
        public String[] getProvidedPackageNames() {
            return new String[0];
        }

        @Override
        public Collection<Map.Entry<String, String>> getShadows() {
            return Collections.singletonList(new java.util.AbstractMap.SimpleEntry<>(
                    "android.graphics.pdf.PdfProcessor", ShadowPdfProcessor.class.getName()));
        }
    }
}
