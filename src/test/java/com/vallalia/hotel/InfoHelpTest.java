package com.vallalia.hotel;

import static com.vallalia.hotel.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.vallalia.hotel.model.param.HotelBookParam;
import com.vallalia.hotel.model.response.HelpInfoItem;
import com.vallalia.hotel.model.response.HotelPreBookResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The help list (h_faqs): the guarantee screen's question mark fetches its questions and shows
 * them on the help screen; a second tap shows them again without asking the server.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoHelpTest {

    @Test
    public void theGuaranteeScreenShowsItsQuestionsAndAnswers() throws InterruptedException {
        // Any BaseActivity can host. This one only serves as the screen that starts the guarantee
        // screen.
        BaseActivity host = Robolectric.buildActivity(HelpInfoActivity.class).setup().get();
        // A minimal pre-book answer: status 0 and an empty vouchInfo are enough to open the
        // screen.
        HotelPreBookResult preBook = JSON.parseObject("{\"bstatus\":{\"code\":0},\"data\":{\"currencySign\":\"¥\","
                + "\"payTypeDesc\":\"担保\",\"vouchInfo\":{}}}", HotelPreBookResult.class);
        HotelBookParam book = new HotelBookParam();
        book.totalPrice = "458";
        TTSVouchActivity.start(host, preBook, book);
        // The guarantee screen is built from the intent that start() issued.
        TTSVouchActivity vouch = Robolectric.buildActivity(TTSVouchActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // submit() takes the first title-bar item, which on this screen is the question mark.
        InfoReportTest.submit(vouch.getWindow().getDecorView()).performClick();
        // The first tap fetches the questions before the help screen starts.
        waitFor(() -> shadowOf(vouch).peekNextStartedActivity() != null);
        HelpInfoActivity screen = Robolectric.buildActivity(HelpInfoActivity.class,
                shadowOf(vouch).getNextStartedActivity()).setup().get();
        ListView list = screen.findViewById(R.id.listView);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("为什么要用信用卡担保？", ((HelpInfoItem) list.getAdapter().getItem(0)).Q);
        // texts() ends each text with "|", so the trailing bar makes this an exact title match.
        assertEquals(true, InfoReportTest.texts(screen.mTitleBar).contains("信用卡担保FAQ|"));

        // Asked again, the help screen opens at once with the questions already fetched.
        InfoReportTest.submit(vouch.getWindow().getDecorView()).performClick();
        // No wait this time: the fetched questions travel in the "helpItems" extra of the new
        // intent.
        assertEquals(3, ((java.util.List<?>) shadowOf(vouch).getNextStartedActivity().getExtras().getSerializable("helpItems")).size());
    }
}
