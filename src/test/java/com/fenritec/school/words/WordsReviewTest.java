/*
 * Marks three words studied through the WordsReviewViewModel that the activity holds, then checks
 * that home's review count and study progress follow. It also checks that the review list shows
 * the three words in order. Reviewing one word should remove it from the list and lower home's
 * count while the progress stays the same. The activity is built and the privacy notice is marked
 * shown inline, with no helper methods.
 */
package com.fenritec.school.words;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.fenritec.common.utils.SPUtils;
import com.fenritec.host.AppRunner;
import com.fenritec.host.Host;
import com.fenritec.school.R;
import com.fenritec.school.SchoolActivity;
import com.fenritec.school.fragment.words.Word;
import com.fenritec.school.fragment.words.WordsReviewViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.List;

@RunWith(AppRunner.class)
public class WordsReviewTest {
    @Test
    public void studiedWordsAreListedAndReviewingOneLowersHomesCount() throws Exception {
        SPUtils.getInstance().put("has_show_private", true);
        SchoolActivity home = Host.visible(Robolectric.buildActivity(SchoolActivity.class).setup().get());
        NavController nav = Navigation.findNavController(home, R.id.nav_host_shchool);
        TextView review = home.findViewById(R.id.home_main_needtonum);
        assertEquals("0", review.getText().toString());

        // the study screen marks each word it shows as studied, this way
        WordsReviewViewModel words = new ViewModelProvider(home,
                ViewModelProvider.AndroidViewModelFactory.getInstance(home.getApplication())).get(WordsReviewViewModel.class);
        String grade = SPUtils.getInstance().getString("grade");
        // getValue() is read at once, so the word list must already be loaded for the stored
        // grade. The first three words are used.
        List<Word> all = words.getWords(grade).getValue();
        for (int i = 0; i < 3; i++) {
            Word w = words.selectWord(all.get(i).getName());
            w.setStudied(true);
            words.updateWords(w);
        }
        Host.idleFor(100);
        assertEquals("3", review.getText().toString());
        assertEquals("3/75", ((TextView) home.findViewById(R.id.home_main_studyprogress)).getText().toString());

        review.performClick();
        Host.idleFor(100);
        assertEquals(R.id.wordsReview, nav.getCurrentDestination().getId());
        LinearLayout list = home.findViewById(R.id.review_list);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(all.get(i).getName(), ((TextView) list.getChildAt(i)).getText().toString());
        }
        // Tapping the middle word reviews it, so it leaves the list and the third word moves up to
        // index 1.
        list.getChildAt(1).performClick();
        Host.idleFor(100);
        assertEquals(2, list.getChildCount());
        assertEquals(all.get(2).getName(), ((TextView) list.getChildAt(1)).getText().toString());

        home.findViewById(R.id.review_back).performClick();
        Host.idleFor(100);
        assertEquals(R.id.homeFragment, nav.getCurrentDestination().getId());
        assertEquals("2", ((TextView) home.findViewById(R.id.home_main_needtonum)).getText().toString());
        assertEquals("studied stays", "3/75", ((TextView) home.findViewById(R.id.home_main_studyprogress)).getText().toString());
    }
}
