/*
 * Tests the paradise tab's book city against the stub server and the reader library's test hooks.
 * bookCity signs in, opens the tab, taps the book city entry and waits for the started screen's
 * list to fill. The other helpers read rows by adapter position, scrolling each into view first.
 * Paid books are set per test through EllaReaderApi.setPaidForTest, and downloads land under the
 * app's files directory at ellabook/<code>.zip, where the tests check them directly.
 */
package com.xy.zuoyebao.paradise;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ellabook.saassdk.EllaReaderApi;
import com.xy.zuoyebao.R;
import com.xy.zuoyebao.StubServerRule;
import com.xy.zuoyebao.downloader.bizs.DLManager;
import com.xy.zuoyebao.main.MainActivity;
import com.xy.zuoyebao.main.MainActivityTest;
import com.xy.zuoyebao.paradise.bookcity.BookCityActivity;
import com.xy.zuoyebao.paradise.bookcity.BooksActivity;
import com.xy.zuoyebao.paradise.bookcity.adapter.BookCityAdapter;
import com.xy.zuoyebao.paradise.bookcity.bean.BookDatasBean;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookCityTest {
    /**
     * The server of this rule supplies the book lists, covers and book files; one test stops it to
     * make a download fail.
     */
    @Rule
    public StubServerRule stub = new StubServerRule();

    /**
     * Runs after each test, failed ones included, undoing any setPaidForTest made in it through
     * the reader library's hook.
     */
    @After
    public void unpay() {
        EllaReaderApi.clearPaidForTest();
    }

    /** The book city as the paradise tab opens it, once its list is shown. */
    static BookCityActivity bookCity() throws Exception {
        MainActivity main = MainActivityTest.signedIn();
        main.findViewById(R.id.tab_paradise).performClick();
        // Lets the tab switch finish so the book city entry exists before it is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.paradise_bookcity).performClick();
        BookCityActivity city = Robolectric.buildActivity(BookCityActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The list is filled by a reply, so the helper returns only once the adapter has rows.
        StubServerRule.waitFor(() -> list(city).getAdapter().getItemCount() > 0);
        return city;
    }

    /**
     * The book city and BooksActivity share this id, so the helpers work on both screens.
     */
    static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_booksList);
    }

    static List<BookDatasBean> rows(Activity activity) {
        // The cast needs both screens' lists to use BookCityAdapter, since names is also called on
        // BooksActivity.
        return ((BookCityAdapter) list(activity).getAdapter()).getData();
    }

    /** Row names, headers and toggles marked with their item type. */
    static String[] names(Activity activity) {
        // Item type 0 is a book and keeps its bare name; any other row is prefixed with its type,
        // so a type 7 toggle appears as "7:展开".
        return rows(activity).stream()
                .map(row -> row.getItemType() == 0 ? row.getName() : row.getItemType() + ":" + row.getName())
                .toArray(String[]::new);
    }

    /** The view of a row, scrolled into sight. */
    static View row(Activity activity, int position) {
        RecyclerView list = list(activity);
        // Off-screen rows have no holder, so the list scrolls and the looper runs 50 ms of layout
        // first.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // The assertion names the position when layout still left it without a holder.
        assertNotNull("row " + position + " not laid out", holder);
        return holder.itemView;
    }

    /** Taps a book, past the screens' 1500 ms guard against double taps. */
    static void tapBook(Activity activity, int position) throws InterruptedException {
        // A real sleep, 100 ms past the guard, so back-to-back taps in one test are not dropped.
        Thread.sleep(1600);
        row(activity, position).performClick();
    }

    static File book(String bookCode) {
        // Books are stored by their code, so "E101" maps to ellabook/E101.zip under the app's
        // files directory.
        return new File(StubServerRule.app().getFilesDir(), "ellabook/" + bookCode + ".zip");
    }

    @Test
    public void bookCityShowsTheSectionsWithThreeBooksEachAndAToggle() throws Exception {
        BookCityActivity city = bookCity();
        // Each section shows a header and at most three books, plus a toggle when it holds more;
        // the last three sections have fewer and no toggle.
        assertArrayEquals(new String[]{
                "1:推荐书籍", "小猫钓鱼", "好饿的毛毛虫", "三只小猪", "7:展开",
                "5:启蒙书籍", "小猫钓鱼", "小熊过河", "彩虹色的花", "7:展开",
                "2:基础书籍", "三只小猪", "月亮的味道",
                "3:进阶书籍", "森林大会",
                "4:高阶书籍", "海底两万里"}, names(city));

        // Position 5 is the second section's header, right after the first section's toggle.
        View header = row(city, 5);
        assertEquals("启蒙书籍", ((TextView) header.findViewById(R.id.tv_bookcitytitle_name)).getText().toString());
        View book = row(city, 1);
        assertEquals("小猫钓鱼", ((TextView) book.findViewById(R.id.tv_bookcity_name)).getText().toString());
        assertEquals("★★★★★", ((TextView) book.findViewById(R.id.tv_bookcity_star)).getText().toString());
        // not downloaded yet: the download mark shows (BRVAH 2.x setGone(id, true) means visible)
        StubServerRule.waitFor(() -> book.findViewById(R.id.iv_city_down).getVisibility() == View.VISIBLE);
        // the cover comes through Glide from the stub server
        StubServerRule.waitFor(() -> ((ImageView) book.findViewById(R.id.iv_bookimg)).getDrawable() != null);
    }

    @Test
    public void toggleExpandsTheRestOfASectionAndCollapsesItAgain() throws Exception {
        BookCityActivity city = bookCity();
        // Position 4 is the first toggle; expanding inserts the section's remaining books after
        // the three shown.
        row(city, 4).performClick();
        List<BookDatasBean> rows = rows(city);
        // Two books are added, 17 becoming 19 rows, and the toggle moves to index 6 as the close
        // row.
        assertEquals(19, rows.size());
        assertEquals("森林大会", rows.get(4).getName());
        assertEquals("海底两万里", rows.get(5).getName());
        assertEquals("关闭", rows.get(6).getName());
        assertEquals("5:启蒙书籍", names(city)[7]);

        // Clicking the close row removes the two books and restores the toggle at index 4.
        row(city, 6).performClick();
        assertEquals(17, rows(city).size());
        assertEquals("7:展开", names(city)[4]);
        assertEquals("5:启蒙书籍", names(city)[5]);
    }

    @Test
    public void sectionHeaderOpensItsBooksByVolume() throws Exception {
        BookCityActivity city = bookCity();
        // The header passes its kind to BooksActivity through the kinds extra.
        row(city, 5).performClick();
        Intent intent = shadowOf(city).getNextStartedActivity();
        assertEquals(5, intent.getIntExtra("kinds", 0));
        BooksActivity books = Robolectric.buildActivity(BooksActivity.class, intent).setup().get();
        StubServerRule.waitFor(() -> list(books).getAdapter().getItemCount() > 0);
        // Here the books are grouped under volume headers of type 6 instead of being cut to three.
        assertArrayEquals(new String[]{
                "6:启蒙阶段第一册", "小猫钓鱼", "小熊过河",
                "6:启蒙阶段第二册", "彩虹色的花",
                "6:启蒙阶段第三册一循环", "好饿的毛毛虫"}, names(books));
        assertEquals("启蒙阶段第二册", ((TextView) row(books, 3).findViewById(R.id.tv_bookcitytitle_name)).getText().toString());
    }

    @Test
    public void unpaidBookIsRefusedAndNothingIsDownloaded() throws Exception {
        BookCityActivity city = bookCity();
        tapBook(city, 1);
        StubServerRule.waitFor(() -> "未订购该绘本".equals(ShadowToast.getTextOfLatestToast()));
        // Without payment, no download record exists for the book's file address and no file is
        // written.
        assertNull(DLManager.getInstance(city).getDLInfo(rows(city).get(1).getEBookFileOos_1334()));
        assertFalse(book("E101").exists());
    }

    @Test
    public void paidBookDownloadsToItsFileThenOpensInTheReader() throws Exception {
        // Marks E101 as paid before the screen opens.
        EllaReaderApi.setPaidForTest("E101");
        BookCityActivity city = bookCity();
        BookDatasBean bean = rows(city).get(1);
        // The bean's address points at the stub's file for the book.
        assertTrue(bean.getEBookFileOos_1334().endsWith("files/book_E101_1334.zip"));

        tapBook(city, 1);
        StubServerRule.waitFor(() -> book("E101").isFile());
        // The saved file must match the stub's file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/files/book_E101_1334.zip").toPath()),
                Files.readAllBytes(book("E101").toPath()));
        // Only the final file may remain, with no E101.zip1 beside it.
        assertFalse(new File(book("E101").getParentFile(), "E101.zip1").exists());
        // Once the download is complete the bean's length is back at 0 and the row's download mark
        // hides.
        StubServerRule.waitFor(() -> bean.getFileLength() == 0 && row(city, 1).findViewById(R.id.iv_city_down).getVisibility() == View.GONE);

        // downloaded: the tap opens it; ReaderControl hands the control view and the pages to the reader use
        tapBook(city, 1);
        // The reader adds its views into the book city's own window, so they are looked up there.
        StubServerRule.waitFor(() -> city.findViewById(R.id.ella_page) != null);
        TextView page = city.findViewById(R.id.ella_page);
        StubServerRule.waitFor(() -> "1/3".equals(page.getText().toString()));
        city.findViewById(R.id.ella_next).performClick();
        StubServerRule.waitFor(() -> "2/3".equals(page.getText().toString()));
        city.findViewById(R.id.ella_back).performClick();
        // Back removes the reader's views again.
        assertNull(city.findViewById(R.id.ella_page));
    }

    @Test
    public void failedDownloadShowsTheErrorAndKeepsTheDownloadMark() throws Exception {
        EllaReaderApi.setPaidForTest("E101");
        BookCityActivity city = bookCity();
        // With the server stopped the download request cannot connect.
        stub.server.stop();
        tapBook(city, 1);
        StubServerRule.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("下载失败"));
        // After a failed download the mark stays, no file is written and no download record is
        // kept.
        assertEquals(View.VISIBLE, row(city, 1).findViewById(R.id.iv_city_down).getVisibility());
        assertFalse(book("E101").exists());
        assertNull(DLManager.getInstance(city).getDLInfo(rows(city).get(1).getEBookFileOos_1334()));
    }

    @Test
    public void unreadableBookFileIsReportedByTheReader() throws Exception {
        EllaReaderApi.setPaidForTest("E101");
        book("E101").getParentFile().mkdirs();
        // A file already in place makes the book count as downloaded, so the tap goes to the
        // reader, which cannot unpack it.
        Files.write(book("E101").toPath(), "not a zip".getBytes());
        BookCityActivity city = bookCity();
        tapBook(city, 1);
        StubServerRule.waitFor(() -> "解压缩失败".equals(ShadowToast.getTextOfLatestToast()));
        // After the unpack error the reader's back control stays on screen.
        assertNotNull(city.findViewById(R.id.ella_back));
    }
}
