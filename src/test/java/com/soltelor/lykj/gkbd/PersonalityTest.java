/*
 * Drives the MBTI and Holland screens in Robolectric and checks them against what the test backend
 * returns for the same requests, which the answer helper fetches directly. Each test logs in as
 * its own user, walks the screens with click, and uses follow to move into the activity each
 * screen starts. The answer tests build their expected outcome from the question list the backend
 * returns, so they do not depend on how many questions it serves or in what order. Results are
 * checked two ways: opened from raw answers, which also stores the result on the user, and opened
 * from the stored code; both must show the same texts.
 */
package com.soltelor.lykj.gkbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.soltelor.lykj.gkbd.activiys.HLDTopicResultActivity;
import com.soltelor.lykj.gkbd.activiys.HuoLanDeTopicActivity;
import com.soltelor.lykj.gkbd.activiys.MBITTopicResultActivity;
import com.soltelor.lykj.gkbd.activiys.MBTICSActivity;
import com.soltelor.lykj.gkbd.activiys.MBTITopicActivity;
import com.soltelor.lykj.gkbd.activiys.ZhuangYeDingWeiActivity;
import com.soltelor.lykj.gkbd.adapter.MbtiCpylAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;

import gkbdserver.BackendServer;

/** The MBTI and Holland tests, their results, and "my major positioning". */
@RunWith(RobolectricTestRunner.class)
public class PersonalityTest extends AppTestSupport {

    /**
     * Posts the form to the backend path and parses the body as a JSON object; a body that is not
     * an object makes getAsJsonObject throw, which fails the calling test.
     */
    private static JsonObject answer(String path, String form) throws IOException {
        return JsonParser.parseString(post(path, form)).getAsJsonObject();
    }

    /**
     * Explicit intent to the given screen, for starts that need extras.
     */
    private static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /**
     * Reads the current text colour of a TextView; the Holland test uses it to tell a highlighted
     * answer from a plain one.
     */
    private static int colour(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    /**
     * The intro's description and principle rows must match the getPersonality answer for id 1,
     * and the start button must open question 1.
     */
    @Test
    public void mbtiIntroShowsTheDescriptionAndPrinciplesAndStartsTheQuestions() throws IOException {
        String token = loginAs("13900000001");
        JsonObject intro = answer("/front/personality/getPersonality", "token=" + token + "&id=1").getAsJsonObject("data");
        // principle holds a JSON string rather than an object, so it is parsed a second time to
        // reach its list2 array; one adapter row is expected per entry.
        JsonArray principles = JsonParser.parseString(intro.get("principle").getAsString()).getAsJsonObject().getAsJsonArray("list2");
        Activity cs = start(MBTICSActivity.class);
        assertEquals(intro.get("description").getAsString(), text(cs, R.id.mbti_jieshao_tv));
        List<View> rows = rows((RecyclerView) cs.findViewById(R.id.mbti_cpyl_recy));
        assertEquals(principles.size(), rows.size());
        // Row titles count from 1, so the row at index 1 is titled 测评原理2、.
        assertEquals("测评原理2、", text(rows.get(1), R.id.yl_title_tv));
        assertEquals(principles.get(1).getAsString(), text(rows.get(1), R.id.yl_content_tv));
        click(cs, R.id.mbti_cp_tv);
        Activity topic = follow(cs);
        assertEquals(MBTITopicActivity.class, topic.getClass());
        assertTrue(text(topic, R.id.mbti_quetsion_tv).startsWith("1、"));
    }

    /**
     * Given a null list, the principles adapter must end with zero rows after a refresh instead of
     * throwing.
     */
    @Test
    public void principlesGivenNoListClearToNoRows() {
        MbtiCpylAdapter principles = new MbtiCpylAdapter(RuntimeEnvironment.getApplication());
        principles.setAdapterDatas(null);
        principles.reshAdapterData();
        assertEquals(0, principles.getItemCount());
    }

    /**
     * Picking every answer whose pkey1 occurs in "intp" must yield the type intp, even after the
     * first answer has been replaced.
     */
    @Test
    public void mbtiAnswersGiveTheirTypeAfterSteppingBackAndChangingAnAnswer() throws IOException {
        String token = loginAs("13900000002");
        JsonArray qs = answer("/front/personality/getPersonalityMbti", "token=" + token).getAsJsonArray("data");
        Activity topic = start(MBTITopicActivity.class);
        assertEquals("1/" + qs.size(), text(topic, R.id.mbti_number_tv));
        // Question 1 first with the answer that does not lead to INTP, then back to change it.
        boolean firstIsWanted = "intp".contains(qs.get(0).getAsJsonObject().get("pkey1").getAsString());
        // Question 1 is first answered the other way; the counter moving to 2 shows that an answer
        // advances the question.
        click(topic, firstIsWanted ? R.id.mbti_anwser2_tv : R.id.mbti_anwser1_tv);
        assertEquals("2/" + qs.size(), text(topic, R.id.mbti_number_tv));
        // mbti_next_tv steps back here: the counter returns from 2 to 1, so the loop below starts
        // again at question 1 and overwrites the first answer.
        click(topic, R.id.mbti_next_tv);
        assertEquals("1/" + qs.size(), text(topic, R.id.mbti_number_tv));
        // Answer 1 is chosen when that question's pkey1 occurs in "intp", otherwise answer 2; for
        // example a question whose pkey1 is "e" gets answer 2.
        for (int n = 0; n < qs.size(); n++) {
            String pkey1 = qs.get(n).getAsJsonObject().get("pkey1").getAsString();
            click(topic, "intp".contains(pkey1) ? R.id.mbti_anwser1_tv : R.id.mbti_anwser2_tv);
        }
        // After the last answer the question screen finishes itself and starts the result screen
        // with the lowercase type as the result extra.
        assertTrue(topic.isFinishing());
        // peek leaves the intent queued, so follow can still open the result screen below.
        Intent next = shadowOf(topic).peekNextStartedActivity();
        assertEquals("intp", next.getStringExtra("result"));
        Activity result = follow(topic);
        assertEquals(MBITTopicResultActivity.class, result.getClass());
        assertEquals("你是INTP型人", text(result, R.id.mbti_r1_tv));
    }

    /**
     * A result extra given in lowercase shows the type and stores it in uppercase on the user;
     * opened with that stored code as the mbti extra, the screen must show the same five texts.
     */
    @Test
    public void mbtiResultByAnswersStoresTheTypeAndByStoredTypeShowsTheSameTexts() throws IOException {
        String token = loginAs("13900000003");
        Activity byAnswers = start(MBITTopicResultActivity.class, intent(MBITTopicResultActivity.class).putExtra("result", "entj"));
        assertEquals("你是ENTJ型人", text(byAnswers, R.id.mbti_r1_tv));
        assertEquals("ENTJ", answer("/front/user/getUser", "token=" + token).getAsJsonObject("data").get("mbti").getAsString());
        Activity byType = start(MBITTopicResultActivity.class, intent(MBITTopicResultActivity.class).putExtra("mbti", "ENTJ"));
        for (int id : new int[]{R.id.mbti_r1_tv, R.id.mbti_r2_tv, R.id.mbti_yd_tv, R.id.mbti_qd_tv, R.id.mbti_jy_tv}) {
            // Requiring more than two characters keeps two blank texts from passing the equality
            // check below.
            assertTrue(text(byType, id).length() > 2);
            assertEquals(text(byAnswers, id), text(byType, id));
        }
        // The advice text for this type is exactly three lines.
        assertTrue(text(byType, R.id.mbti_jy_tv).split("\n").length == 3);
        // The retake button leads back to the questions.
        click(byType, R.id.mbti_cxcp_tv);
        assertEquals(MBTITopicActivity.class, follow(byType).getClass());
    }

    /**
     * Each Holland question is answered yes (answer 1) or no (answer 2), and the result extra
     * carries the yes count per type.
     */
    @Test
    public void hollandAnswersGiveTheirScoresAndAChangedAnswerMovesTheHighlight() throws IOException {
        String token = loginAs("13900000004");
        JsonArray qs = answer("/front/personality/getPersonalityHolland", "token=" + token).getAsJsonArray("data");
        Activity topic = start(HuoLanDeTopicActivity.class);
        // Read before any answer, so it is the colour of an unhighlighted answer.
        int plain = colour(topic, R.id.mbti_anwser1_tv);
        // "是" to question 1, then back to it and "否" instead: only 否 stays highlighted.
        click(topic, R.id.mbti_anwser1_tv);
        // Stepping back to question 1 shows the answer already given there still highlighted.
        click(topic, R.id.mbti_next_tv);
        assertTrue(plain != colour(topic, R.id.mbti_anwser1_tv));
        click(topic, R.id.mbti_anwser2_tv);
        click(topic, R.id.mbti_next_tv);
        // After changing to 否 and stepping back again, 是 has the plain colour once more and only 否
        // differs from it.
        assertEquals(plain, colour(topic, R.id.mbti_anwser1_tv));
        assertTrue(plain != colour(topic, R.id.mbti_anwser2_tv));
        // "是" to every C question and to the E and I questions in the first half, "否" to the rest.
        JsonObject expected = new JsonObject();
        // All six types start at 0, so a type that gets no yes answer still appears in the
        // expected result with 0.
        for (String t : new String[]{"A", "C", "E", "I", "S", "R"}) {
            expected.addProperty(t, 0);
        }
        for (int n = 0; n < qs.size(); n++) {
            String type = qs.get(n).getAsJsonObject().get("type").getAsString();
            boolean yes = type.equals("C") || (n < qs.size() / 2 && "EI".contains(type));
            if (yes) {
                // Only yes answers add to their type's count, which is what the screen must send.
                expected.addProperty(type, expected.get(type).getAsInt() + 1);
            }
            click(topic, yes ? R.id.mbti_anwser1_tv : R.id.mbti_anwser2_tv);
        }
        assertTrue(topic.isFinishing());
        // The result screen is checked by class name on the started intent instead of being
        // followed.
        Intent next = shadowOf(topic).getNextStartedActivity();
        assertEquals(HLDTopicResultActivity.class.getName(), next.getComponent().getClassName());
        // Compared as parsed JSON, so the order of keys in the extra does not matter.
        assertEquals(expected, JsonParser.parseString(next.getStringExtra("result")));
    }

    @Test
    public void hollandResultByScoresStoresTheCodeAndByStoredCodeShowsTheSameTypes() throws IOException {
        String token = loginAs("13900000005");
        // S and E tie: the order R I A S E C puts S first.
        Intent scores = intent(HLDTopicResultActivity.class).putExtra("result", "{\"A\":1,\"C\":0,\"E\":4,\"I\":6,\"S\":4,\"R\":2}");
        // Ranking I 6, S 4, E 4, R 2, A 1, C 0 and taking the top three gives I, S, E, with the S
        // and E tie settled by the order named above.
        Activity byScores = start(HLDTopicResultActivity.class, scores);
        assertEquals("你是ISE型人", text(byScores, R.id.mbti_r1_tv));
        // The tags show the code's letters in order; the middle one is compared further down.
        assertEquals("I", text(byScores, R.id.hldtg1_tv));
        assertEquals("E", text(byScores, R.id.hldtg3_tv));
        // Opening the result from scores stores the three-letter code on the user.
        assertEquals("ISE", answer("/front/user/getUser", "token=" + token).getAsJsonObject("data").get("holland").getAsString());
        // Opened with the stored code as the hld extra, the screen must show the same texts as
        // when opened from scores.
        Activity byCode = start(HLDTopicResultActivity.class, intent(HLDTopicResultActivity.class).putExtra("hld", "ISE"));
        for (int id : new int[]{R.id.mbti_r1_tv, R.id.mbti_r2_tv, R.id.hldtg2_tv, R.id.hldtg2_name_tv, R.id.mbti_yd_tv, R.id.mbti_qd_tv, R.id.mbti_jy_tv}) {
            assertEquals(text(byScores, id), text(byCode, id));
        }
        // S, the code's middle letter, names its tag 社会型.
        assertEquals("社会型", text(byCode, R.id.hldtg2_name_tv));
        assertTrue(text(byCode, R.id.mbti_yd_tv).contains("\n"));
        click(byCode, R.id.mbti_cxcp_tv);
        assertEquals(HuoLanDeTopicActivity.class, follow(byCode).getClass());
    }

    @Test
    public void withNoDataTheIntroShowsNothingAndTheAnswersDoNothing() throws IOException {
        loginAs("13900000007");
        BackendServer empty = new BackendServer().start(0);
        for (String path : new String[]{"getPersonality", "getPersonalityMbti", "getPersonalityHolland"}) {
            // Each of the three paths on the second server is routed to a handler that returns
            // null for every request.
            empty.route("/front/personality/" + path, req -> null);
        }
        against(empty.baseUrl(), () -> {
            assertEquals("", text(start(MBTICSActivity.class), R.id.mbti_jieshao_tv));
            for (Activity topic : new Activity[]{start(MBTITopicActivity.class), start(HuoLanDeTopicActivity.class)}) {
                click(topic, R.id.mbti_anwser1_tv);
                click(topic, R.id.mbti_anwser2_tv);
                assertFalse(topic.isFinishing());
            }
        });
        // The second server is stopped once its block has run.
        empty.stop();
    }

    /** Opens "my major positioning" from the mine tab, as the user does. */
    private static Activity positioning() {
        // Home screen, then the mine tab, then the positioning entry; follow returns the screen
        // that entry started.
        MainActivity main = start(MainActivity.class);
        click(main, R.id.main_mine_ll);
        click(main, R.id.myzydw_tv);
        return follow(main);
    }

    @Test
    public void majorPositioningOpensTheTestsForANewUserAndTheStoredResultsOtherwise() throws IOException {
        // With nothing stored each entry opens its test; once MBTI and Holland answers are posted
        // for this user, the same entries open the stored results.
        String token = loginAs("13900000006");
        Activity zydw = positioning();
        assertEquals(ZhuangYeDingWeiActivity.class, zydw.getClass());
        click(zydw, R.id.huld_rel);
        assertEquals(HuoLanDeTopicActivity.class, follow(zydw).getClass());
        click(zydw, R.id.mbti_rel);
        assertEquals(MBTICSActivity.class, follow(zydw).getClass());
        post("/front/personality/getPersonalityMbtiAnswerJson", "token=" + token + "&answers=isfj");
        // The answers field is URL-encoded JSON giving A 3, C 5, E 0, I 1, S 4, R 0; its top
        // three, C, S, A, form the code the Holland result must show below.
        post("/front/personality/getPersonalityHollandAnswerJson", "token=" + token
                + "&answers=%7B%22A%22%3A3%2C%22C%22%3A5%2C%22E%22%3A0%2C%22I%22%3A1%2C%22S%22%3A4%2C%22R%22%3A0%7D");
        // Opened again so the new positioning screen sees the results just posted.
        zydw = positioning();
        click(zydw, R.id.huld_rel);
        Activity hld = follow(zydw);
        assertEquals(HLDTopicResultActivity.class, hld.getClass());
        assertEquals("你是CSA型人", text(hld, R.id.mbti_r1_tv));
        click(zydw, R.id.mbti_rel);
        Activity mbti = follow(zydw);
        assertEquals(MBITTopicResultActivity.class, mbti.getClass());
        assertEquals("你是ISFJ型人", text(mbti, R.id.mbti_r1_tv));
    }
}
