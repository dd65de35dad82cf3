/*
 * Login screen for phone-number accounts, which also submits answers that were left pending when a
 * user had to log in partway through a quiz. On start it reads the intent extras, optionally
 * prefills the phone and password, and fetches the professional name for the title label. The
 * login button checks the input and posts the credentials; on success the avatar URL, nickname and
 * user id are stored in separate SharedPreferences files and getBitImage decides the next screen.
 * If the "parser" preference is set, the answers held in StaticUtils are posted to the same
 * endpoint, as per-question exercise records (type 1) or flattened paper records (type 2), and the
 * result screen opens. Otherwise the user goes to the main tabs or to course selection, depending
 * on the "error" extra and the "course" preference. One ProgressDialog is shared by all requests:
 * it is shown before each request and hidden in that request's callbacks.
 */
package com.example.examinationapp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.example.examination.R;
import com.example.examinationapp.Activity_Tab_main;
import com.example.examinationapp.comment.AppManager;
import com.example.examinationapp.comment.BaseActivity;
import com.example.examinationapp.database.Constast;
import com.example.examinationapp.database.DataSet;
import com.example.examinationapp.entity.BaseEntity;
import com.example.examinationapp.entity.Entity_Exercises;
import com.example.examinationapp.entity.Login_Entity;
import com.example.examinationapp.entity.PaperMiddleEntity;
import com.example.examinationapp.entity.Send_Code_Entity;
import com.example.examinationapp.utils.Address;
import com.example.examinationapp.utils.HttpManger;
import com.example.examinationapp.utils.StaticUtils;
import com.example.examinationapp.utils.ValidateUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 *
 */
@SuppressLint("NewApi")
public class Activity_Login extends BaseActivity {

    /**
     * user_name holds the account phone number, which must pass ValidateUtil.isMobile before any
     * request is sent.
     */
    private EditText user_name, user_passWord;
    private Button login_button;
    private TextView forget_password, register_text, tiku_name;
    private RequestParams params = new RequestParams();
    /**
     * Last parsed login response; its entity is copied into login_Entity on success.
     */
    private BaseEntity baseEntity;
    /**
     * Entity of a successful login, holding the avatar URL, nickname and numeric user id.
     */
    private Login_Entity login_Entity;
    /**
     * Each handle is opened on its own preference file: "imageIcon", "userName", "userId" and
     * "subjectId".
     */
    private SharedPreferences sharedImage, sharedName, shareadId, preferencesb;
    /**
     * Bitmap passed to DataSet.saveImage in the handler below, stored under the user id.
     */
    Bitmap bis;
    /**
     * userId comes from the login response and is sent as cusId. type is copied from
     * StaticUtils.getType and picks the submission path. subjectId, catalogId and mainId are
     * copied in getLoginData and forwarded to the result screen.
     */
    private int subId, userId, type, subjectId, catalogId, mainId;
    /**
     * Single dialog reused by every request, so each show must be matched by an exitProgressDialog
     * in that request's callbacks.
     */
    private ProgressDialog dialog;
    /**
     * Answers from StaticUtils.getAnswer, indexed in parallel with the exercise question list in
     * getLoginData.
     */
    private ArrayList<String> answerList;
    /**
     * isParser is re-read from the "parser" preference on each login press. flag and error start
     * as intent extras, and getBitImage later overwrites flag from the "course" preference. isfist
     * is only forwarded to the next screen.
     */
    private boolean isParser, flag, error, isfist;
    private boolean pa;
    /**
     * A value of 1 means the caller passed "phone" and "pass" extras to prefill the form.
     */
    private int register;
    /**
     * Credentials supplied by the caller; they stay null unless register is 1.
     */
    private String phone, pass;

    /**
     * Created during construction on the main thread, so messages are handled on the UI thread.
     * Case 0 follows the same routing as getBitImage, but it saves bis first, uses
     * course_subject_id 4, and tests the intent's flag instead of the "course" preference.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 0 triggers any work; other codes fall through to default and are ignored.
            switch (msg.what) {
                case 0:
                    // Dialog is hidden before routing; the submission branches show it again for
                    // their own request.
                    HttpManger.exitProgressDialog(dialog);
                    if (isParser) {
                        // The key is the user id as text, so user 42 is saved under "42".
                        DataSet.saveImage(Constast.TABLE_NAME, bis, userId + "");
                        // Type 1 submits exercise answers and type 2 submits a paper; any other
                        // value sends nothing but still broadcasts below.
                        type = StaticUtils.getType();
                        if (type == 1) {
                            HttpManger.showProgressDialog(dialog);
                            getLoginData();
                        } else if (type == 2) {
                            HttpManger.showProgressDialog(dialog);
                            getLoginPaperData();
                        }
                        // The "setImage" broadcast goes out right after the submission starts,
                        // before its response arrives.
                        Intent intent = new Intent();
                        intent.setAction("setImage");
                        sendBroadcast(intent);
                    } else {
                        // Here flag is still the intent extra, not the stored "course" preference.
                        if (flag) {
                            DataSet.saveImage(Constast.TABLE_NAME, bis, userId + "");
                            preferencesb = getSharedPreferences("subjectId",
                                    Context.MODE_PRIVATE);
                            // Defaults to 0 when no subject was ever saved.
                            subId = preferencesb.getInt("subId", 0);
                            Intent intent = new Intent(Activity_Login.this,
                                    Activity_Tab_main.class);
                            // The extra is 4 on this path and 7 on the getBitImage paths.
                            intent.putExtra("course_subject_id", 4);
                            intent.putExtra("subjectId", subId);
                            startActivity(intent);
                            // Finishing removes login from the back stack, so Back from the tabs
                            // does not return here.
                            finish();
                        } else {
                            DataSet.saveImage(Constast.TABLE_NAME, bis, userId + "");
                            // Without flag the user is sent to pick a course first.
                            Intent intent = new Intent(Activity_Login.this,
                                    Activity_Select_Course.class);
                            intent.putExtra("course_subject_id", 4);
                            startActivity(intent);
                            finish();
                        }

                    }

                    break;

                default:
                    break;
            }

        }

    };

    @SuppressLint("NewApi")
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // Extras default to false and 0, so a plain launch behaves as a first login with nothing
        // pending.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Intent intent = getIntent();
        flag = intent.getBooleanExtra("flag", false);
        error = intent.getBooleanExtra("error", false);
        isfist = intent.getBooleanExtra("isfist", false);
        register = intent.getIntExtra("register", 0);
        // phone and pass are read only in this case, and initView checks the same condition before
        // using them.
        if (register == 1) {
            phone = intent.getStringExtra("phone");
            pass = intent.getStringExtra("pass");
        }
        // Created here so it exists before init shows it.
        dialog = new ProgressDialog(this);

    }

    public void onMessage(Message msg) {
    }

    /**
     * initView must run before addClickListener, because the listeners attach to the views it
     * finds. The dialog stays up until the professional-name request answers.
     */
    protected void init() {
        initView();

        addClickListener();
        HttpManger.showProgressDialog(dialog);
        getZhuanYeData();

    }

    private void initView() {
        user_name = (EditText) findViewById(R.id.user_name);
        user_passWord = (EditText) findViewById(R.id.user_passWord);
        login_button = (Button) findViewById(R.id.login_button);
        forget_password = (TextView) findViewById(R.id.forget_password);
        register_text = (TextView) findViewById(R.id.register);
        tiku_name = (TextView) findViewById(R.id.tiku_name);
        // Prefills the form when the caller passed credentials, for example after registering.
        if (register == 1) {
            user_name.setText(phone);
            user_passWord.setText(pass);
        }
    }

    /**
     * 获取专业（题库）数据
     */
    private void getZhuanYeData() {
        // A new client is created for each request; nothing is shared between calls.
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(Address.ZHUANYE_XIANGQING_URL,
                new TextHttpResponseHandler() {
                    // Kept as a handler field so the Runnable below can read it.
                    private String subjectName;

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String result) {
                        // Hidden first, so the early return on an empty body still clears the
                        // dialog.
                        HttpManger.exitProgressDialog(dialog);
                        // An empty body returns without touching the label.
                        if ("".equals(result) || result.isEmpty()) {
                            return;
                        }
                        try {
                            JSONObject json = new JSONObject(result);
                            // getString and getBoolean throw JSONException if a key is missing,
                            // which is caught below and leaves the label unchanged.
                            final String message = json.getString("message");
                            boolean isSuccess = json.getBoolean("success");
                            if (isSuccess) {
                                JSONObject json2 = json.getJSONObject("entity");
                                // The value is discarded; the call still throws if professionalId
                                // is missing or not numeric, so the name is set only when both
                                // fields are present.
                                json2.getInt("professionalId");
                                subjectName = json2
                                        .getString("professionalName");
                                // Posts the label update to the UI thread; a name "X" displays as
                                // "X题库".
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tiku_name.setText(subjectName + "题库");
                                    }
                                });
                            } else {
                                HttpManger.showMsg(getApplicationContext(),
                                        message);
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged; the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        // Network or HTTP failure hides the dialog and shows a generic toast.
                        HttpManger.exitProgressDialog(dialog);
                        HttpManger.showMsg(getApplicationContext(), "获取数据失败");

                    }
                });
    }

    private void addClickListener() {
        // The activity itself is the listener, and onClick dispatches on the view id.
        login_button.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        register_text.setOnClickListener(this);
    }

    /**
     * Back just finishes the activity, so no other screen is opened on the way out.
     */
    public void onBackPressed() {
        Log.i("lala", "xiaohuile ");
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
                // The text is not trimmed, so spaces count as non-empty and are left to the mobile
                // check.
                String username = user_name.getText().toString();
                String pass = user_passWord.getText().toString();
                Log.i("lala", "username===" + username);
                // Read at press time, so a pending submission flagged after this screen opened is
                // still seen.
                isParser = getSharedPreferences("parser", Context.MODE_PRIVATE)
                        .getBoolean("parser", false);

                // Either field empty shows a toast and sends nothing.
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pass)) {
                    Toast.makeText(this, "账号或密码不能为空！",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (ValidateUtil.isMobile(username)) {
                        // Shown here; login hides it on failure, and getBitImage hides it on
                        // success.
                        HttpManger.showProgressDialog(dialog);
                        login(username, pass);
                    } else {
                        Toast.makeText(this, "请填写正确的手机号！", Toast.LENGTH_SHORT)
                                .show();
                    }
                }

                break;
            case R.id.forget_password:
                // Forgot-password and register both replace this screen, so returning from them
                // does not land back on login.
                Intent intent = new Intent(Activity_Login.this,
                        Activity_Forget_Password.class);
                startActivity(intent);
                finish();
                break;
            case R.id.register:
                startActivity(new Intent(Activity_Login.this,
                        Activity_Register.class));
                finish();
                break;

            default:
                break;
        }

    }

    /**
     * 登陆接口请求数据
     */
    public void login(final String username, String password) {
        // Posts the form fields account and userPassword to the login endpoint.
        AsyncHttpClient client = new AsyncHttpClient();
        client.post(Address.LOGIN_URL,
                new RequestParams("account", username, "userPassword", password),
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          final String result) {
                        // HttpManger.getData parses the body into BaseEntity; a null result is
                        // treated as a failed login with the generic toast.
                        baseEntity = HttpManger
                                .getData(result, BaseEntity.class);
                        if (baseEntity != null) {
                            final String messsage = baseEntity.getMessage();
                            boolean success = baseEntity.isSuccess();
                            if (success) {
                                // Only a successful response is expected to carry the entity, so
                                // it is read inside this branch.
                                login_Entity = baseEntity.getEntity();
                                String image = login_Entity.getAvatar();
                                String nicStrin = login_Entity.getNickname();
                                userId = login_Entity.getId();

                                // commit writes synchronously, so later screens reading these
                                // files see the new values.
                                sharedImage = getSharedPreferences("imageIcon",
                                        Context.MODE_PRIVATE);
                                sharedImage.edit().putString("imageUrl", image)
                                        .commit();

                                sharedName = getSharedPreferences("userName",
                                        Context.MODE_PRIVATE);
                                sharedName.edit().putString("user_name", nicStrin)
                                        .commit();
                                shareadId = getSharedPreferences("userId",
                                        Context.MODE_PRIVATE);
                                // Later screens can read the id as "user_id" in the "userId" file.
                                shareadId.edit().putInt("user_id", userId)
                                        .commit();
                                Log.i("infd", "--头像--路径" + image);
                                // The dialog is still showing here; getBitImage hides it first
                                // thing.
                                getBitImage(image);

                            } else {
                                HttpManger.exitProgressDialog(dialog);
                                // Exact match on the server's text: only the wrong-password
                                // message clears the password field, and other messages keep both
                                // fields.
                                if (messsage.equals("用户密码不正确")) {
                                    user_passWord.setText("");
                                }
                                Toast.makeText(Activity_Login.this, messsage,
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            HttpManger.exitProgressDialog(dialog);
                            Toast.makeText(Activity_Login.this,
                                    "登录失败,请稍后再试！", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String result,
                                          Throwable throwable) {
                        // Transport failures hide the dialog and show the same text as a null
                        // parse.
                        HttpManger.exitProgressDialog(dialog);
                        Toast.makeText(Activity_Login.this,
                                "登录失败,请稍后再试！", Toast.LENGTH_SHORT).show();

                    }
                });

    }

    /**
     * Builds one record[i] group of eight fields per exercise question, with i from 0. answerList
     * and StaticUtils.getPaperTime need at least as many entries as the question list, or get(i)
     * throws.
     */
    private void getLoginData() {
        Entity_Exercises entity_Exercises = StaticUtils.getQuestionResult();
        answerList = StaticUtils.getAnswer();

        subjectId = StaticUtils.getSubjectId();
        catalogId = StaticUtils.getCatalogId();
        // Kept in fields so the success callback can forward them to the result screen.
        mainId = StaticUtils.getMainId();

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        // type is 1 on this path, because handleMessage and getBitImage call this only for that
        // value.
        params.add("paperRecord.type", type + "");
        params.add("paperRecord.replyTime",
                entity_Exercises.getTestTime() + "");
        // The subject id comes from StaticUtils here, while the paper path reads it from the paper
        // entity.
        params.add("subId", subjectId + "");
        // cusId is the user id just returned by login, so this must run after userId is set.
        params.add("cusId", userId + "");
        params.add("paperTitle", entity_Exercises.getPaperTitle());
        // With two questions this produces record[0].qstType through record[1].useTime, sixteen
        // fields in all.
        for (int i = 0; i < entity_Exercises.getQueryQuestionList().size(); i++) {
            params.add("record[" + i + "].qstType",
                    entity_Exercises.getQueryQuestionList().get(i).getQstType()
                            + "");
            params.add("record[" + i + "].pointId",
                    entity_Exercises.getQueryQuestionList().get(i).getPointId()
                            + "");
            params.add("record[" + i + "].qstIdsLite",
                    entity_Exercises.getQueryQuestionList().get(i).getId() + "");
            params.add("record[" + i + "].answerLite",
                    entity_Exercises.getQueryQuestionList().get(i).getIsAsr());
            // Exercise records carry a fixed "0" score and paperMiddle; the paper path sends real
            // values.
            params.add("record[" + i + "].score", "0");
            params.add("record[" + i + "].paperMiddle", "0");
            // The answer at position i belongs to question i; a shorter answerList throws here.
            params.add("record[" + i + "].userAnswer", answerList.get(i));
            params.add("record[" + i + "].useTime",
                    StaticUtils.getPaperTime().get(i));
        }

        // Exercises and papers are posted to the same endpoint and differ only in their fields.
        client.post(Address.YESLOGIN_URL, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String result) {
                        HttpManger.exitProgressDialog(dialog);// 隐藏弹出对话框
                        Log.i("aaa", result);
                        if (result.equals("") || result.isEmpty()) {
                            return;
                        }
                        // Parsed with fastjson into Send_Code_Entity; its entity is forwarded as
                        // the "id" extra.
                        Send_Code_Entity Result = com.alibaba.fastjson.JSONObject.parseObject(result,
                                Send_Code_Entity.class);
                        String message = Result.getMessage();
                        boolean success = Result.isSuccess();
                        if (success) {
                            Intent intent = new Intent(Activity_Login.this,
                                    Activity_FinishAnswer.class);
                            // The result screen receives the same answer list that was submitted.
                            intent.putStringArrayListExtra("list", answerList);
                            intent.putExtra("type", type);
                            intent.putExtra("state", "yes");
                            intent.putExtra("id", Result.getEntity());
                            intent.putExtra("subId", subjectId);
                            intent.putExtra("catalogId", catalogId);
                            intent.putExtra("mainId", mainId);
                            startActivity(intent);
                            // Clearing "parser" stops the next login from submitting the same
                            // answers again.
                            getSharedPreferences("parser",
                                    Context.MODE_PRIVATE).edit()
                                    .putBoolean("parser", false).commit();
                            // AppManager is asked to finish Activity_FinishAnswer after the new
                            // result screen has been started.
                            AppManager.getAppManager().finishActivity(
                                    Activity_FinishAnswer.class);
                            finish();
                        } else {
                            // On a rejected submission "parser" stays set, so the next login tries
                            // again.
                            HttpManger.showMsg(getApplicationContext(), message);

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        // Failure only hides the dialog; "parser" stays set and no message is
                        // shown.
                        HttpManger.exitProgressDialog(dialog);

                    }
                });
    }

    /**
     * Flattens every paper section into one numbered record list for the same endpoint used by
     * exercises.
     */
    private void getLoginPaperData() {
        ArrayList<String> paperAnswer = StaticUtils.getPaperAnswer();
        // Starts at -1 and is incremented before use, so the first question is record[0] and
        // numbering runs on across sections. For example, a type 1 section of 2 questions gives
        // records 0 and 1, and a following type 3 section of 3 gives 2, 3 and 4.
        int index = -1;
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.add("paperRecord.type", type + "");
        // The paper path always sends testTime 0, where the exercise path sends replyTime.
        params.add("paperRecord.testTime", 0 + "");
        // Subject, title and epId all come from the paper held in StaticUtils.
        params.add("subId", StaticUtils.getPaperEntity().getPaper()
                .getSubjectId()
                + "");
        params.add("cusId", userId + "");
        params.add("paperTitle", StaticUtils.getPaperEntity().getPaper()
                .getName());
        params.add("paperRecord.epId", StaticUtils.getPaperEntity().getPaper()
                .getId()
                + "");

        // The paper entity is fetched again from StaticUtils on each access in this loop.
        for (int i = 0; i < StaticUtils.getPaperEntity().getPaperMiddleList()
                .size(); i++) {

            PaperMiddleEntity middleEntity = StaticUtils.getPaperEntity()
                    .getPaperMiddleList().get(i);
            // Types 1, 2, 3 and 5 build the same fields and type 6 differs only in answerLite. A
            // section of any other type is skipped and does not advance index, so paperAnswer must
            // follow the same order.
            if (middleEntity.getType() == 1) {
                for (int o = 0; o < middleEntity.getQstMiddleList().size(); o++) {
                    index++;
                    params.add("record[" + index + "].qstType",
                            middleEntity.getType() + "");
                    params.add("record[" + index + "].pointId", middleEntity
                            .getQstMiddleList().get(o).getPointId()
                            + "");
                    params.add("record[" + index + "].qstIdsLite",
                            middleEntity.getQstMiddleList().get(o).getQstId()
                                    + "");
                    params.add("record[" + index + "].answerLite", middleEntity
                            .getQstMiddleList().get(o).getIsAsr());
                    params.add("record[" + index + "].score", middleEntity
                            .getQstMiddleList().get(o).getScore()
                            + "");
                    params.add("record[" + index + "].paperMiddle",
                            middleEntity.getQstMiddleList().get(o)
                                    .getPaperMiddleId()
                                    + "");
                    // paperAnswer is indexed by the flattened position, not by the position within
                    // the section.
                    params.add("record[" + index + "].userAnswer",
                            paperAnswer.get(index));
                    // getPaper_question_index maps the flattened position to an index in
                    // getPaperTime, so the time list need not follow flattened order.
                    params.add("record[" + index + "].useTime", StaticUtils
                            .getPaperTime().get(StaticUtils.getPaper_question_index().get(index)));
                }
            } else if (middleEntity.getType() == 2) {
                for (int o = 0; o < middleEntity.getQstMiddleList().size(); o++) {
                    index++;
                    params.add("record[" + index + "].qstType",
                            middleEntity.getType() + "");
                    params.add("record[" + index + "].pointId", middleEntity
                            .getQstMiddleList().get(o).getPointId()
                            + "");
                    params.add("record[" + index + "].qstIdsLite",
                            middleEntity.getQstMiddleList().get(o).getQstId()
                                    + "");
                    params.add("record[" + index + "].answerLite", middleEntity
                            .getQstMiddleList().get(o).getIsAsr());
                    params.add("record[" + index + "].score", middleEntity
                            .getQstMiddleList().get(o).getScore()
                            + "");
                    params.add("record[" + index + "].paperMiddle",
                            middleEntity.getQstMiddleList().get(o)
                                    .getPaperMiddleId()
                                    + "");
                    params.add("record[" + index + "].userAnswer",
                            paperAnswer.get(index));
                    params.add("record[" + index + "].useTime", StaticUtils
                            .getPaperTime().get(StaticUtils.getPaper_question_index().get(index)));
                }
            } else if (middleEntity.getType() == 3) {
                for (int o = 0; o < middleEntity.getQstMiddleList().size(); o++) {
                    index++;
                    params.add("record[" + index + "].qstType",
                            middleEntity.getType() + "");
                    params.add("record[" + index + "].pointId", middleEntity
                            .getQstMiddleList().get(o).getPointId()
                            + "");
                    params.add("record[" + index + "].qstIdsLite",
                            middleEntity.getQstMiddleList().get(o).getQstId()
                                    + "");
                    params.add("record[" + index + "].answerLite", middleEntity
                            .getQstMiddleList().get(o).getIsAsr());
                    params.add("record[" + index + "].score", middleEntity
                            .getQstMiddleList().get(o).getScore()
                            + "");
                    params.add("record[" + index + "].paperMiddle",
                            middleEntity.getQstMiddleList().get(o)
                                    .getPaperMiddleId()
                                    + "");
                    params.add("record[" + index + "].userAnswer",
                            paperAnswer.get(index));
                    params.add("record[" + index + "].useTime", StaticUtils
                            .getPaperTime().get(StaticUtils.getPaper_question_index().get(index)));
                }
            } else if (middleEntity.getType() == 6) {
                for (int o = 0; o < middleEntity.getQstMiddleList().size(); o++) {
                    index++;
                    params.add("record[" + index + "].qstType",
                            middleEntity.getType() + "");
                    params.add("record[" + index + "].pointId", middleEntity
                            .getQstMiddleList().get(o).getPointId()
                            + "");
                    params.add("record[" + index + "].qstIdsLite",
                            middleEntity.getQstMiddleList().get(o).getQstId()
                                    + "");
                    // Empty string here, unlike the other types.
                    params.add("record[" + index + "].answerLite", "");
                    params.add("record[" + index + "].score", middleEntity
                            .getQstMiddleList().get(o).getScore()
                            + "");
                    params.add("record[" + index + "].paperMiddle",
                            middleEntity.getQstMiddleList().get(o)
                                    .getPaperMiddleId()
                                    + "");
                    params.add("record[" + index + "].userAnswer",
                            paperAnswer.get(index));
                    params.add("record[" + index + "].useTime", StaticUtils
                            .getPaperTime().get(StaticUtils.getPaper_question_index().get(index)));
                }
            } else if (middleEntity.getType() == 5) {
                for (int o = 0; o < middleEntity.getQstMiddleList().size(); o++) {
                    index++;
                    params.add("record[" + index + "].qstType",
                            middleEntity.getType() + "");
                    params.add("record[" + index + "].pointId", middleEntity
                            .getQstMiddleList().get(o).getPointId()
                            + "");
                    params.add("record[" + index + "].qstIdsLite",
                            middleEntity.getQstMiddleList().get(o).getQstId()
                                    + "");
                    params.add("record[" + index + "].answerLite", middleEntity
                            .getQstMiddleList().get(o).getIsAsr());
                    params.add("record[" + index + "].score", middleEntity
                            .getQstMiddleList().get(o).getScore()
                            + "");
                    params.add("record[" + index + "].paperMiddle",
                            middleEntity.getQstMiddleList().get(o)
                                    .getPaperMiddleId()
                                    + "");
                    params.add("record[" + index + "].userAnswer",
                            paperAnswer.get(index));
                    params.add("record[" + index + "].useTime", StaticUtils
                            .getPaperTime().get(StaticUtils.getPaper_question_index().get(index)));
                }
            }
        }

        // The request is sent only after every section has been flattened into params.
        client.post(Address.YESLOGIN_URL, params,
                new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String result) {
                        HttpManger.exitProgressDialog(dialog);// 隐藏弹出对话框
                        // An empty body returns after hiding the dialog, and "parser" stays set.
                        if (result.equals("") || result.isEmpty()) {
                            return;
                        }
                        Send_Code_Entity Result = com.alibaba.fastjson.JSONObject.parseObject(result,
                                Send_Code_Entity.class);
                        String message = Result.getMessage();
                        boolean success = Result.isSuccess();
                        if (success) {
                            Intent intent = new Intent(Activity_Login.this,
                                    Activity_FinishAnswer.class);
                            // The list is fetched again from StaticUtils; it is the same source
                            // used to build userAnswer above.
                            intent.putStringArrayListExtra("list",
                                    StaticUtils.getPaperAnswer());
                            intent.putExtra("type", type);
                            intent.putExtra("state", "yes");
                            intent.putExtra("id", Result.getEntity());
                            // subId is taken from the paper, not from the subjectId field, which
                            // this path never sets.
                            intent.putExtra("subId",
                                    StaticUtils.getPaperEntity().getPaper()
                                            .getSubjectId());
                            // catalogId and mainId are not set on this path; they keep earlier
                            // values, or 0 on a fresh activity.
                            intent.putExtra("catalogId", catalogId);
                            intent.putExtra("mainId", mainId);
                            startActivity(intent);
                            getSharedPreferences("parser",
                                    Context.MODE_PRIVATE).edit()
                                    .putBoolean("parser", false).commit();
                            AppManager.getAppManager().finishActivity(
                                    Activity_FinishAnswer.class);
                            finish();
                        } else {
                            HttpManger.showMsg(getApplicationContext(), message);

                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString,
                                          Throwable throwable) {
                        // Failure hides the dialog and shows a generic toast; "parser" stays set.
                        HttpManger.exitProgressDialog(dialog);
                        HttpManger.showMsg(getApplicationContext(), "获取数据失败");

                    }
                });
    }

    /**
     * Called from the login success callback to decide what follows: submit pending answers, or go
     * to the tabs or course selection.
     */
    public void getBitImage(String path) {
        // Hides the dialog shown when login was pressed; a submission shows it again.
        HttpManger.exitProgressDialog(dialog);
        // Same type dispatch as the handler; a type other than 1 or 2 submits nothing.
        if (isParser) {
            type = StaticUtils.getType();
            if (type == 1) {
                HttpManger.showProgressDialog(dialog);
                getLoginData();
            } else if (type == 2) {
                HttpManger.showProgressDialog(dialog);
                getLoginPaperData();
            }
            // Broadcast sent right after the submission starts.
            Intent intent = new Intent();
            intent.setAction("setImage");
            sendBroadcast(intent);
        } else {
            // The error extra takes priority over the "course" preference.
            if (error) {
                preferencesb = getSharedPreferences("subjectId",
                        Context.MODE_PRIVATE);
                // Defaults to 0 when no subject was stored.
                subId = preferencesb.getInt("subId", 0);
                Intent intent = new Intent(Activity_Login.this,
                        Activity_Tab_main.class);
                intent.putExtra("course_subject_id", 7);
                intent.putExtra("subjectId", subId);
                intent.putExtra("error", error);
                // Any tracked Activity_Tab_main is finished before the new one starts, so only one
                // instance stays open.
                AppManager.getAppManager().finishActivity(Activity_Tab_main.class);
                startActivity(intent);
                finish();
            } else {
                // Overwrites the intent's flag with the stored "course" preference, which is true
                // once a course has been chosen.
                flag = getSharedPreferences("course", Context.MODE_PRIVATE)
                        .getBoolean("course", false);
                if (flag) {
                    preferencesb = getSharedPreferences("subjectId",
                            Context.MODE_PRIVATE);
                    subId = preferencesb.getInt("subId", 0);
                    Intent intent = new Intent(Activity_Login.this,
                            Activity_Tab_main.class);
                    // This path sends 7 as course_subject_id, along with isfist.
                    intent.putExtra("course_subject_id", 7);
                    intent.putExtra("subjectId", subId);
                    intent.putExtra("isfist", isfist);
                    AppManager.getAppManager().finishActivity(Activity_Tab_main.class);
                    startActivity(intent);
                    finish();
                } else {
                    // Without a stored course the user must pick one; isfist is still forwarded.
                    Intent intent = new Intent(Activity_Login.this,
                            Activity_Select_Course.class);
                    intent.putExtra("course_subject_id", 7);
                    intent.putExtra("isfist", isfist);
                    startActivity(intent);
                    finish();
                }
            }

        }

    }

}
