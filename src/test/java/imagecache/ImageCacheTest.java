package imagecache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCacheTest {
    @Test
    public void aBitmapPutIsReadBackByANewCacheOverTheSameDirectory() {
        String url = "https://img.example/ad/1.png";
        Bitmap red = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        assertNull(new ImageCache(RuntimeEnvironment.getApplication()).getBitmap(url));

        new ImageCache(RuntimeEnvironment.getApplication()).putBitmap(url, red);

        Bitmap read = new ImageCache(RuntimeEnvironment.getApplication()).getBitmap(url);
        assertEquals(4, read.getWidth());
        assertEquals(3, read.getHeight());
        assertEquals(Color.RED, read.getPixel(2, 1));
        assertNull(new ImageCache(RuntimeEnvironment.getApplication()).getBitmap("https://img.example/ad/2.png"));
    }

    @Test
    public void anUpdateOfTheAppEmptiesTheCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String url = "https://img.example/ad/1.png";
        new ImageCache(app).putBitmap(url, Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888));
        assertNotNull(new ImageCache(app).getBitmap(url));

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode++;
        assertNull(new ImageCache(app).getBitmap(url));
    }
}
