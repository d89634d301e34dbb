/*
 * Runs a step-by-step questionnaire that collects one answer per question and submits them to
 * build a fitness plan. The presenter loads the questions. The number of stored answers doubles as
 * the index of the question on screen. keyStack holds the keys of shown questions so the back key
 * can undo the last answer, and historyParts accumulates the text of earlier answers. When the
 * last answer arrives, a logged-in user triggers makePlan; otherwise the answer is parked in
 * pendingAnswer until SwitchUserSubscriber sees a login. Presenter callbacks then show a
 * recommendation dialog, and choosing a plan opens its detail screen and finishes this one.
 */
package com.dalsaria.health.fitness.ui.home.plan;

import com.dalsaria.health.fitness.ui.home.plandetail.AIPlanDetailActivity;
import com.dalsaria.health.fitness.ui.home.plandetail.PlanDetailActivity;
import com.dalsaria.health.fitness.ui.login.LoginActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.dalsaria.health.fitness.FitnessApplication;
import com.dalsaria.health.fitness.R;
import com.dalsaria.health.fitness.base.baseview.FitImageView;
import com.dalsaria.health.fitness.base.baseview.FitRelativeLayout;
import com.dalsaria.health.fitness.base.baseview.FitTextView;
import com.dalsaria.health.fitness.base.baseview.FitVerticalRecyclerView;
import com.dalsaria.health.fitness.base.baseview.FitView;
import com.dalsaria.health.fitness.base.event.AnalyticsHelper;
import com.dalsaria.health.fitness.activity.BaseActivity2;
import com.wangjie.seizerecyclerview.a;
import com.dalsaria.health.fitness.leanback.FocusRestoringAdapter;
import com.dalsaria.health.fitness.provider.bll.interactor.event.MyPlanChangeEvent;
import com.dalsaria.health.fitness.provider.bll.interactor.event.SwitchUserEvent;
import com.dalsaria.health.fitness.provider.dal.db.model.User;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.AIStartPlanResponse;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlan;
import com.dalsaria.health.fitness.provider.dal.net.http.entity.home.plan.MakePlanQuestion;
import com.dalsaria.health.fitness.provider.dal.util.StringUtils;
import com.dalsaria.health.fitness.provider.dal.util.collection.CollectionUtils;
import com.dalsaria.health.fitness.provider.rx.EventBus;
import com.dalsaria.health.fitness.provider.rx.SubscriptionManager;
import com.dalsaria.health.fitness.statistics.out.StatisticsHttpManagerOut;
import com.dalsaria.health.fitness.ui.home.plan.answer.AnswerAdapter;
import com.dalsaria.health.fitness.ui.home.plan.answer.AnswerViewHolder;
import com.dalsaria.health.fitness.ui.home.plan.detail.ConfirmDialog;
import com.dalsaria.health.fitness.ui.home.plan.detail.PlanCommendDialog;
import com.dalsaria.health.fitness.ui.home.plan.vm.QuestionVM;
import com.dalsaria.health.fitness.utils.AnimationHelper;
import com.dalsaria.health.fitness.utils.DeepLinkRouter;
import com.dalsaria.health.fitness.utils.ResourceUtil;
import com.dalsaria.health.fitness.utils.ToastUtil2;
import com.dalsaria.health.fitness.utils.ViewUtils;
import com.dalsaria.health.fitness.utils.image.loader.ImageLoader;
import com.dalsaria.palaemon.leanback.GridLayoutManager;
import com.dalsaria.userprovider.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Stack;

public class MakePlanActivity extends BaseActivity2 implements
		MakePlanView,
		ConfirmDialog.ConfirmDialogListener,
		AnswerViewHolder.OnAnswerClickListener,
		PlanCommendDialog.PlanCommendListener {

	public static final String TAG = MakePlanActivity.class.getSimpleName();

	@Override
	public void onRightClick() {
		// close only calls finish.
		this.close();
	}

	/**
	 * The exit dialog's left button triggers no action here.
	 */
	@Override
	public void onLeftClick() {
	}

	@Override
	public void onBack() {
		// With no answers yet, back shows the exit dialog unless it is already showing.
		if (answers.isEmpty()) {
			if (!exitDialog.isShowing()) {
				exitDialog.show();
			}
		} else if (!keyStack.isEmpty()) {
			answers.remove(keyStack.peek());
		}
	}

	@Override
	public void onRetry() {
		super.onRetry();
		// Reloads questions in the same mode the activity was started with.
		presenter.loadQuestions(isAiMode);
	}

	@Override
	public void onQuestionsLoaded(List<QuestionVM> questionVMS) {
		removeNoDataView();
		ViewUtils.showContent(contentLayout, errorText, errorView);
		questions = questionVMS;
		showQuestion();
		// Pushes the key of the question now on screen, index answers.size(): 0 on first load, or
		// the first unanswered question after a retry.
		keyStack.push(questionVMS.get(answers.size()).getModel().getKey());
	}

	/**
	 * Confirmation shown when back is pressed with nothing to undo; its right button finishes the
	 * activity.
	 */
	private ConfirmDialog exitDialog;

	/**
	 * Set during inject in onCreate by MakePlanActivity_MembersInjector, and it must be set before
	 * attachView.
	 */
	MakePlanPresenter2 presenter;

	/**
	 * Decided from the first answer's text in onItemClick; picks which of an answer's two pictures
	 * is shown.
	 */
	private boolean isMale = false;
	/**
	 * Read from the "is_ai_mode" extra; chooses both the question source and the submission
	 * format.
	 */
	private boolean isAiMode = false;

	private FitTextView questionText, historyText, backText, errorText;
	private FitVerticalRecyclerView answerRecycler;
	private FitImageView questionImage;
	private FitRelativeLayout contentLayout;
	private FitView errorView;


	/**
	 * Holds the current question's answers; created once and reused, with only its list replaced
	 * for each question.
	 */
	private FocusRestoringAdapter<MakePlanQuestion.Answer> answerSelector;
	private a answerAdapter;
	/**
	 * The current question's answer label, written before the chosen answer text in each history
	 * line.
	 */
	private String answerPrefix;
	/**
	 * Key of the question answered when makePlan last ran; onRemoveAnswer removes it again if the
	 * submission fails.
	 */
	private String lastQuestionKey;
	private SubscriptionManager<SwitchUserEvent> switchUserSubscription;

	/**
	 * Answer to the final question, kept while the user logs in; SwitchUserSubscriber puts it back
	 * under currentQuestionKey.
	 */
	String pendingAnswer = "";

	/**
	 * 问题的key和答案的key
	 * 供请求时使用
	 */
	HashMap<String, String> answers = new HashMap<>();
	/**
	 * Key of the question on screen, set by showQuestion; onItemClick stores the chosen tag under
	 * it.
	 */
	String currentQuestionKey;

	/**
	 * 保存问题的key
	 */
	private Stack<String> keyStack = new Stack<>();

	/**
	 * Replaced as a whole by onQuestionsLoaded; while it is empty, showQuestion does nothing.
	 */
	private List<QuestionVM> questions = new ArrayList<>();

	/**
	 * 历史问答
	 */
	private LinkedList<String> historyParts = new LinkedList<>();


	/**
	 * In AI mode the answer values are joined with commas in question order: answers a, b, c give
	 * "a,b,c,", and the substring drops the trailing comma to give "a,b,c". Manual mode sends the
	 * key-to-answer map unchanged.
	 */
	final void makePlan() {
		String answerTags = "";
		QuestionVM vm;
		if (this.isAiMode) {
			Iterator<QuestionVM> iterator = this.questions.iterator();

			while (iterator.hasNext()) {
				vm = iterator.next();
				answerTags = answerTags + this.answers.get(vm.getModel().getKey()) + ",";
			}

			answerTags = answerTags.substring(0, answerTags.length() - 1);
			this.presenter.submitAnswers(null, answerTags, true);

		} else {
			this.presenter.submitAnswers(this.answers, "", false);

		}

		// Remembered so that a failed submission, reported through onRemoveAnswer, drops this
		// final answer and lets the user choose again.
		this.lastQuestionKey = this.currentQuestionKey;
	}

	private void close() {
		this.finish();
	}

	private void initViews() {
		questionText = findViewById(R.id.make_plan_problem_text);
		historyText = findViewById(R.id.make_plan_answer_text);
		answerRecycler = findViewById(R.id.make_plan_answer_recycler);
		questionImage = findViewById(R.id.make_plan_answer_image);
		backText = findViewById(R.id.make_plan_back);
		contentLayout = findViewById(R.id.make_plan_content_layout);
		errorText = findViewById(R.id.make_plan_error);
		errorView = findViewById(R.id.make_plan_error_view);

		exitDialog = new ConfirmDialog(this);
		exitDialog.setListener(this);
		// When an answer gains selection, its picture for the detected gender is loaded, falling
		// back to the other gender's picture when that one is empty. The picture then fades in
		// from transparent over the default animation duration.
		answerRecycler.setOnChildSelectedListener((recyclerView, view, position, subposition) -> {
			if (this.answerSelector != null) {
				String url = "";
				MakePlanQuestion.Answer item = answerSelector.getList().get(position);
				if (isMale) {
					url = TextUtils.isEmpty(item.getBoyPic())?item.getGirlPic():item.getBoyPic();
				}else {
					url = TextUtils.isEmpty(item.getGirlPic())?item.getBoyPic():item.getGirlPic();
				}

				ImageLoader.load(url, this.questionImage, 0, false);
				this.questionImage.setAlpha(0.0F);
				this.questionImage.animate()
						.alpha(1.0F)
						.setDuration(AnimationHelper.getDefaultDuration());
			}
		});
		// The greeting heads the history text; each answer that is not the last appends one line
		// after it.
		historyParts.add(ResourceUtil.getString(R.string.make_plan_hello));
		// Listens for user switches on the main thread so that a login finished in LoginActivity
		// can resume the final submission; onDestroy unregisters it.
		this.switchUserSubscription = EventBus.getInstance().register(SwitchUserEvent.class);
		this.switchUserSubscription.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new SwitchUserSubscriber(this, Objects.requireNonNull(this.switchUserSubscription)));
	}

	private void showQuestion() {
		if (CollectionUtils.isEmpty(questions)) {
			return;
		}
		// Uses index answers.size(), so this needs fewer answers than questions; onItemClick skips
		// this method once the last answer is stored.
		MakePlanQuestion.Question model = questions.get(answers.size()).getModel();
		List<MakePlanQuestion.Answer> list = model.getAnswerList();
		currentQuestionKey = model.getKey();
		answerPrefix = model.getAnswer();
		// The whole history text is rebuilt from historyParts each time, which lets back simply
		// drop the last part.
		StringBuilder answerBuilder = new StringBuilder();
		for (String s : historyParts) {
			answerBuilder.append(s);
		}
		historyText.setText(answerBuilder.toString());
		questionText.setText(model.getQuestion());
		// The back hint is hidden on the first question, where there is nothing to undo.
		backText.setVisibility(answers.isEmpty() ? View.INVISIBLE : View.VISIBLE);

		if (answerSelector == null) {
			answerSelector = new FocusRestoringAdapter<>();
		}
		// every answer is shown with the same view type
		answerSelector.setItemTypeGetter(answer -> -214340);
		// AnswerAdapter gets this activity as its click listener, so taps on answers reach
		// onItemClick.
		answerSelector.registerViewHolderOwner(-214340, new AnswerAdapter(this, answerSelector, this));

		// Four to six answers use two columns. More than six also drops the last entry, so seven
		// answers show six. Fewer than four use one column.
		if (list.size() >= 4) {
			if (list.size() > 6) {
				list = list.subList(0, list.size() - 1);
			}
			((GridLayoutManager) answerRecycler.getLayoutManager()).setNumColumns(2);
		} else {
			((GridLayoutManager) answerRecycler.getLayoutManager()).setNumColumns(1);
		}
		if (answerAdapter == null) {
			answerAdapter = new a();
		}

		((GridLayoutManager) answerRecycler.getLayoutManager()).setFocusOutAllowed(true, true);
		answerAdapter.setSeizeAdapters(new com.wangjie.seizerecyclerview.e_2[]{answerSelector});
		answerSelector.attachToRecyclerView(answerRecycler);
		answerRecycler.setAdapter(answerAdapter);
		answerSelector.setList(list);
		answerSelector.notifyDataSetChanged();
	}


	@Override
	public void onRemoveAnswer() {
		// Called by the presenter after a failed submission; removing the last answer leaves
		// answers.size() one short of the question count again.
		if (!this.answers.isEmpty() && this.lastQuestionKey != null) {
			this.answers.remove(this.lastQuestionKey);
		}
	}

	@Override
	public void onAddPlanFailed() {
		ToastUtil.showToast(this, "计划添加失败，请重试");
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_make_plan);
		// Injection comes before attachView and loadQuestions because both use the injected
		// presenter.
		this.getViewerComponent().inject(this);
		this.isAiMode = this.getIntent().getBooleanExtra("is_ai_mode", false);
		this.presenter.attachView(this);
		this.presenter.loadQuestions(this.isAiMode);
		this.initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.switchUserSubscription != null) {
			EventBus.getInstance().unregister(SwitchUserEvent.class, this.switchUserSubscription);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only a back key-down is handled here; every other key event goes to the default
		// handling.
		if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_DOWN) {
			return super.onKeyDown(keyCode, event);
		}

		// With nothing to undo, the exit dialog is shown once and the key is consumed.
		if (this.answers.isEmpty() || this.historyParts.isEmpty()) {
			if (!this.exitDialog.isShowing()) {
				this.exitDialog.show();
			}

			return true;
		}

		// Undo trace: after answering q0 the stack holds [q0, q1]. pop leaves q0 on top, its
		// answer is removed, and the last history line is dropped. showQuestion then redraws q0
		// because answers.size() is 0 again.
		if (!keyStack.isEmpty()) {
			keyStack.pop();
			if (!answers.isEmpty() && !keyStack.isEmpty()) {
				answers.remove(keyStack.peek());
			}
			if (!historyParts.isEmpty()) {
				historyParts.removeLast();
			}
		}

		showQuestion();
		return true;

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clears any loading state, including the one shown just before LoginActivity is opened in
		// onItemClick.
		this.hideLoading();
	}

	@Override
	public void onLoadError() {
		showMessage("请求出错");
		showNoData(1, "");
		// Shows the error layout in place of the content; onRetry reloads the questions.
		ViewUtils.showError(contentLayout, errorText, errorView);
	}

	public static void start(Context context, boolean isAiMode) {
		Intent intent = new Intent(context, MakePlanActivity.class);
		// Read back under the same key in onCreate.
		intent.putExtra("is_ai_mode", isAiMode);
		context.startActivity(intent);
	}


	/**
	 * The analytics event carries every question key with its answer, plus plan_id and plan_name.
	 */
	private void reportPlanSet(String planId, String planName) {
		Map<String, Object> params = new HashMap<>();
		Iterator<String> iterator = answers.keySet().iterator();
		while (iterator.hasNext()) {
			String key = iterator.next();
			params.put(key, answers.get(key));
		}
		params.put("plan_id", planId);
		params.put("plan_name", planName);
		AnalyticsHelper.onEvent("plan_set_click", params);
	}

	@Override
	public void onPlanSelected(MakePlan detail) {
		reportPlanSet(detail.getPlanId(), detail.getTitle());
		PlanDetailActivity.start(this, detail.getPlanId(), true);
		this.close();
	}

	@Override
	public void onAIPlanSelected(MakePlan detail) {
		// The id must be present and must not be the literal text "null"; otherwise only a toast
		// is shown and no AI plan starts.
		if (detail != null && detail.getPlanId() != null && !detail.getPlanId().equals("null")) {
			presenter.startAiPlan(detail.getPlanId());
		} else {
			ToastUtil.showToast(this, "planId为null");
		}

	}

	@Override
	public void onItemClick(View view, int position) {
		// Only the first answer, and only when it is a FitTextView, sets the gender: isMale
		// becomes true when its text contains the character tested here.
		if (answers.size() == 0 && view instanceof FitTextView) {
			isMale = (((FitTextView) view).getText().toString().contains("男"));
		}

		// The answer value is the view's tag, keyed by the question on screen.
		answers.put(currentQuestionKey, (String) view.getTag());


		reportAnswerStatistics(view);


		// Once every question has an answer, a logged-in user submits at once. Otherwise the
		// answer moves to pendingAnswer and out of answers, and login opens; SwitchUserSubscriber
		// then restores the answer and submits.
		if (answers.size() == questions.size()) {
			User user = FitnessApplication.getInstance().getCurrentUser();
			if (user != null && user.isLogin()) {
				this.makePlan();
			} else {
				this.pendingAnswer = this.answers.get(this.currentQuestionKey);
				this.showLoading("");
				LoginActivity.start(this);
				answers.remove(currentQuestionKey);
				ToastUtil2.showToastIfNotEmpty("请先登录");
			}
		} else {
			// The first answer is separated from the greeting by a blank line, and later answers
			// by a single line break.
			if (answers.size() == 1) {
				historyParts.add("\n\n" + this.answerPrefix + " " + ((FitTextView) view).getText().toString());
			} else {
				historyParts.add("\n" + this.answerPrefix + " " + ((FitTextView) view).getText().toString());
			}
			// answers.size() now indexes the next question, and its key goes on the stack for back
			// to pop.
			keyStack.push(questions.get(answers.size()).getModel().getKey());
			showQuestion();
		}
	}

	private void reportAnswerStatistics(View view) {
		android.support.v4.util.ArrayMap<String, String> params = new android.support.v4.util.ArrayMap<>();
		String eventTarget = "";
		// Maps the question key to the reported function and target names; an unknown key leaves
		// the target empty, so the tag is stored under an empty key.
		if (currentQuestionKey.equals("sex")) {
			params.put("function", "sex");
			eventTarget = "set_sex";
		} else if (currentQuestionKey.equals("diff")) {
			params.put("function", "difficulty");
			eventTarget = "set_difficulty";
		} else if (currentQuestionKey.equals("stature")) {
			params.put("function", "stature");
			eventTarget = "set_stature";
		} else if (currentQuestionKey.equals("aim")) {
			params.put("function", "goal");
			eventTarget = "set_goal";
		} else if (currentQuestionKey.equals("body")) {
			params.put("function", "position");
			eventTarget = "set_position";
		}
		params.put(eventTarget, (String) view.getTag());
		StatisticsHttpManagerOut.getInstance().reportEvent("dbjs_fit_plan", "click", System.currentTimeMillis(), params);
	}

	private PlanCommendDialog planDialog;

	@Override
	public void onPlanDetailLoaded(MakePlan plan) {
		// An empty plan id shows a message and no dialog.
		if (StringUtils.isEmpty(plan.getPlanId())) {
			showMessage("暂无对应计划");
			return;
		}
		// The recommendation dialog reports the user's choice back to this activity as its
		// PlanCommendListener.
		planDialog = new PlanCommendDialog(this, plan, true);
		planDialog.setListener(this);
		planDialog.show();
	}

	@Override
	public void onAiPlanStarted(AIStartPlanResponse response) {
		// Concatenating with "" turns the id into the String reportPlanSet takes. A
		// MyPlanChangeEvent is posted before the AI plan detail opens and this screen finishes.
		reportPlanSet(response.getInfo().getPlanId() + "", response.getInfo().getPlanName());
		EventBus.getInstance().post(new MyPlanChangeEvent(1));
		AIPlanDetailActivity.start(this, response.getInfo().getPlanId(), response.getInfo().getUserPlanId());
		this.close();
	}
}
