/*
 * Exercises both plan-making flows of MakePlanService against the Backend rule's server. The AI
 * flow fetches questions, creates a plan from an answer tag id, then starts that plan and reads
 * the user plan id from the start response. The old flow fetches keyed questions and posts a map
 * from question key to answer id. Each test builds its own service, so the only state shared
 * between steps is what the server keeps.
 */
package com.dalsaria.health.fitness.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalsaria.health.fitness.di.interactor.InteractorModule;
import com.dalsaria.health.fitness.provider.api.MakePlanService;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlan;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlanQuestion;

import java.util.HashMap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MakePlanServiceTest {

    @Rule
    public Backend backend = new Backend();

    @Test
    public void aiQuestionsAreNumberedAndAnAnsweredTagGivesAnAiPlan() {
        MakePlanService service = new InteractorModule().provideMakePlanService();
        MakePlanQuestion questions = service.fetchPlanQuestions().blockingFirst();
        assertEquals(2, questions.getQuestionList().size());
        MakePlanQuestion.Question second = questions.getQuestionList().get(1);
        // The question text comes back with its position and the total in front, "2/2" for the
        // second of two questions.
        assertEquals("2/2  你的运动基础？", second.getQuestion());
        // The answer field holds only the bullet prefix at this point.
        assertEquals("· ", second.getAnswer());
        assertEquals("22", second.getAnswerList().get(1).getId());

        MakePlan plan = service.createAiPlan("42").blockingFirst();
        assertEquals("202", plan.getPlanId());
        // getDays and getParticipant return boxed Integers. The casts make assertEquals compare
        // int values rather than objects.
        assertEquals(7, (int) plan.getDays());
        assertEquals(6, (int) plan.getParticipant());
        assertTrue(plan.isAIPlan());
        assertEquals(0, plan.getIsAdded());

        // The plan id from createAiPlan is passed straight on to startAiPlanById, and the user
        // plan id is read from the response's info.
        assertEquals("3001", service.startAiPlanById(plan.getPlanId()).blockingFirst().getInfo().getUserPlanId());
    }

    @Test
    public void oldQuestionsAndTheOldPlanTheyMake() {
        MakePlanService service = new InteractorModule().provideMakePlanService();
        MakePlanQuestion questions = service.fetchMakePlanQuestions().blockingFirst();
        assertEquals("part", questions.getQuestionList().get(0).getKey());

        HashMap<String, String> answers = new HashMap<>();
        // The key is the question key read above and the value is an answer id. Both are strings,
        // as createPlan takes a HashMap of strings.
        answers.put("part", "501");
        MakePlan plan = service.createPlan(answers).blockingFirst();
        assertEquals("七日塑形", plan.getTitle());
        // A plan made through the old flow does not report itself as an AI plan.
        assertFalse(plan.isAIPlan());
    }
}
