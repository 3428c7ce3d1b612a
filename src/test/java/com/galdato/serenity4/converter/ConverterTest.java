/*
 * Tests the converter helpers: dip and pixel conversion by screen density, map zoom from a radius,
 * zipping pages, number, currency and time formatting, and parsing raw times back. The default
 * locale is set to US before each test and restored after, because the expected strings depend on
 * US grouping and decimal marks.
 */
package com.galdato.serenity4.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.joda.time.DateTime;
import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConverterTest {

    /**
     * Holds the locale from before the test so restoreLocale can put it back and later tests in
     * the same JVM are not affected.
     */
    Locale locale;

    @Before
    public void useUsLocale() {
        locale = Locale.getDefault();
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dipsFollowTheScreenDensity() {
        ScreenConverter converter = ScreenConverter.with(RuntimeEnvironment.getApplication());
        // xhdpi has a density factor of 2, so 16 dip becomes 32 px and 32 px becomes 16 dip.
        assertEquals(32f, converter.dipToPixels(16f), 0.01f);
        assertEquals(16f, converter.pixelsToDip(32f), 0.01f);
    }

    @Test
    public void aRadiusBetweenTwoStepsGivesAZoomBetweenThem() {
        // The result is fractional because the radius falls between two steps, and the converter
        // places the zoom between theirs.
        assertEquals(1.712f, new MapConverter().toZoomLevel(2000000), 0.001f);
    }

    @Test
    public void pagesAreZippedForTheUploadAndBack() {
        // The euro sign and the comma decimal check that non-ASCII text survives the zip and unzip
        // round trip unchanged.
        String page = "<html><body>\u20ac 19,99</body></html>";
        byte[] zipped = Zipper.get().zip(page);
        assertTrue(Zipper.get().isZipped(zipped));
        assertEquals(page, Zipper.get().unzip(zipped));
    }

    @Test
    public void numbersAreGroupedRoundedHalfUpAndShortened() {
        Context context = RuntimeEnvironment.getApplication();
        NumberConverter converter = NumberConverter.get();
        assertEquals("1,234.50", converter.format(1234.5, 2));
        // 0.125 to two digits rounds half up to 0.13, where half-even rounding would give 0.12.
        assertEquals("0.13", converter.format(0.125, 2));
        // With false no grouping is applied, so 1234 stays without its separator.
        assertEquals("1234", converter.format(1234L, false));
        assertEquals("12.5%", converter.formatPercentage(0.125, 1));
        assertEquals("999", converter.shorten(context, 999L));
        // 1500 shortened to whole thousands rounds up to 2 K. Below 1000 the number is shown as it
        // is, and the variant with 1 digit keeps a decimal, as in 2.5 M.
        assertEquals("2 K", converter.shorten(context, 1500L));
        assertEquals("2.5 M", converter.shorten(context, 2500000, 1));
        assertEquals(1234.5, converter.toDouble("1,234.5"), 0.0001);
    }

    @Test
    public void pricesShowTheCurrencyOfTheirCode() {
        CurrencyConverter converter = CurrencyConverter.get();
        // With an ISO code the currency symbol leads the number. The long overload without digits
        // prints 19 with no decimals.
        assertEquals("\u20ac1,234.50", converter.format(1234.5, "EUR", 2));
        assertEquals("$19", converter.format(19L, "USD"));
        // A symbol instead of a code is appended to the plain number.
        assertEquals("1,234.50 \u20ac", converter.format(1234.5, "\u20ac", 2));
        assertEquals("$", converter.getSymbol("USD"));
        // A value that is no currency code is returned as its own symbol.
        assertEquals("pts", converter.getSymbol("pts"));
    }

    @Test
    public void timesReadAsTodayYesterdayWeekdayOrDate() {
        Context context = RuntimeEnvironment.getApplication();
        TimeConverter converter = TimeConverter.get();
        DateTime noon = DateTime.now().withTime(12, 5, 9, 0);
        // A time from today shows only hours and minutes. The variant with true adds seconds and
        // the word Today.
        assertEquals("12:05", converter.timeYesterdayWeekdayDate(context, noon));
        assertEquals("Today 12:05:09", converter.todayTimeYesterdayTimeWeekdayTimeDateTime(context, noon, true));
        assertEquals("Yesterday 12:05", converter.timeYesterdayTimeWeekdayTimeDateTime(context, noon.minusDays(1)));
        DateTime threeDaysAgo = noon.minusDays(3);
        // Three days back is shown as "on" and the weekday name in the default locale.
        assertEquals("on " + threeDaysAgo.dayOfWeek().getAsText(Locale.US), converter.todayYesterdayWeekdayDate(context, threeDaysAgo, true));
        DateTime longAgo = new DateTime(2021, 3, 5, 8, 0);
        // Older dates fall back to day.month.year with the time. date with false drops leading
        // zeros, giving 5.3.2021.
        assertEquals("05.03.2021 08:00", converter.timeYesterdayTimeWeekdayTimeDateTime(context, longAgo));
        assertEquals("5.3.2021", converter.date(longAgo, false));
        // Null gives an empty string rather than an exception.
        assertEquals("", converter.timeYesterdayWeekdayDate(context, null));
    }

    @Test
    public void rawTimesParseBack() {
        DateTime time = new DateTime(2021, 3, 5, 14, 7, 30);
        // The raw form is year-month-day with a 24-hour time and no zone.
        assertEquals("2021-03-05 14:07:30", TimeConverter.get().raw(time));
        assertEquals(time, TimeParser.get().dateTime(TimeConverter.get().raw(time)));
        // The zoned round trip is compared by millis, since the parsed DateTime may carry another
        // zone and so not be equal as an object.
        assertEquals(time.getMillis(), TimeParser.get().dateTimeWithTimezone(TimeConverter.get().rawWithTimezone(time)).getMillis());
        // Epoch numbers from the server are seconds.
        assertEquals(1000L, TimeParser.get().dateTime(1L).getMillis());
    }
}
