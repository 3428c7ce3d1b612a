package com.galdato.serenity4.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConverterTest {

    @Test
    @Config(qualifiers = "xhdpi")
    public void dipsFollowTheScreenDensity() {
        ScreenConverter converter = ScreenConverter.with(RuntimeEnvironment.getApplication());
        assertEquals(32f, converter.dipToPixels(16f), 0.01f);
        assertEquals(16f, converter.pixelsToDip(32f), 0.01f);
    }

    @Test
    public void pagesAreZippedForTheUploadAndBack() {
        String page = "<html><body>\u20ac 19,99</body></html>";
        byte[] zipped = Zipper.get().zip(page);
        assertTrue(Zipper.get().isZipped(zipped));
        assertEquals(page, Zipper.get().unzip(zipped));
    }
}
