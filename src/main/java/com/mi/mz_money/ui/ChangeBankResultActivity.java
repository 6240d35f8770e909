/*
 * Shows the outcome of a bank card change request, fetched by the recordId in the intent, as a
 * three-step progress list. The source extra, "android" or "H5", picks the title, whether back is
 * blocked and which finish control appears. createContentView must run first, so that source and
 * progressLayout are set before refreshView reads them. A response with a non-empty status stops
 * the timer and swaps the status area for the success area. It also fills the list from
 * buildProgressList, and a CHECK_FAILED status additionally reveals the resubmit button.
 */
package com.mi.mz_money.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.cydatix.base.helper.ActivityStack;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.mi.mz_money.MoneyApi;
import com.mi.mz_money.R;
import com.mi.mz_money.model.ChangeBankProgress;
import com.mi.mz_money.model.ChangeBankResult;
import com.mi.mz_money.view.ChangeBankProgressLayout;
import com.mz.mi.common_base.net.RequestBuilder;
import com.mz.mi.common_base.base.BaseResultActivity;
import com.mz.mi.common_base.utils.DateUtils;
import com.mz.mi.common_base.helper.ActivityManager;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/money/bank/result")
public class ChangeBankResultActivity extends BaseResultActivity {

    /**
     * Bound in createContentView and filled again on each successful response that carries a
     * status.
     */
    ChangeBankProgressLayout progressLayout;
    private String source;

    @Override
    protected View createContentView() {

        // Read once here and compared again in refreshView, so any other value gets neither the
        // back button nor the done button.
        source = getIntent().getStringExtra("source");
        if ("android".equals(source)) {
            statusLayout.setVisibility(View.GONE);
            pageName = "查看换卡进度";
            // Back is allowed only for the android source; other sources keep the inherited
            // backBlocked setting.
            backBlocked = false;
        } else if ("H5".equals(source)) {
            pageName = "更换银行卡";
        }
        setTitle(pageName);

        statusText.setText("更换银行卡提交中");
        View view = View.inflate(context, R.layout.act_change_bank_result, null);

        progressLayout = view.findViewById(R.id.progress_layout);

        // The button is only made visible for CHECK_FAILED, so in practice it reopens the change
        // form for a resubmission and closes this result page.
        button.setOnClickListener(view1 -> {
            startActivity(new Intent(context, ChangeBankActivity.class));
            finish();
        });

        return view;
    }

    @Override
    protected void refreshView() {
        new RequestBuilder<ChangeBankResult>(context).showLoading(false)
                .request(MoneyApi.CHANGE_BANK_RESULT,
                        getIntent().getStringExtra("recordId"))
                .onSuccess(result -> {
                    // For the android source the timer stops after the first successful response,
                    // even one without a status. Other sources keep it running until a status
                    // arrives or a request fails.
                    if ("android".equals(source)) {
                        timer.stopTimer();
                    }
                    if (result != null && !TextUtils.isEmpty(result.getStatusValue())) {
                        timer.stopTimer();
                        statusLayout.setVisibility(View.GONE);
                        successLayout.setVisibility(View.VISIBLE);
                        if ("CHECK_FAILED".equals(result.getStatusValue())) {
                            button.setVisibility(View.VISIBLE);
                            button.setText("重新提交");
                        }
                        // The layout receives the same status value that chose the step texts in
                        // buildProgressList.
                        progressLayout.setLists(buildProgressList(result), result.getStatusValue());
                        if ("H5".equals(source)) {
                            addRightTextButton("完成", view -> {
                                // Closes the activities registered under the change-bank key as
                                // well as this page, so the whole change flow is dismissed at
                                // once.
                                ActivityStack.finishActivities(ActivityManager.CHANGEBANKACTIVITY);
                                finish();
                            }).setVisibility(View.VISIBLE);
                        } else if ("android".equals(source)) {
                            setBackVisible(true);
                        }
                        phoneText.setVisibility(View.VISIBLE);
                    }
                })
                .onError((s, s1) -> timer.stopTimer()).onError(e -> timer.stopTimer());
    }

    /**
     * Always returns three steps: submission, review and outcome. For CHECK_FAILED the review step
     * shows the operate date and the last step reads as a failure, with the refuse reason as its
     * description. For any other status the review step says it is pending and the last step reads
     * as a success with no description.
     */
    private List<ChangeBankProgress> buildProgressList(ChangeBankResult result) {
        List<ChangeBankProgress> list = new ArrayList<>();
        ChangeBankProgress progress1 = new ChangeBankProgress();
        progress1.setTitle("资料提交成功");
        progress1.setDescription(DateUtils.format(result.getCreateDate(), "yyyy-MM-dd") + "，新卡为" + result.getBankCardSubject());
        list.add(progress1);

        ChangeBankProgress progress2 = new ChangeBankProgress();
        if ("CHECK_FAILED".equals(result.getStatusValue())) {
            progress2.setTitle("资料审核完成");
            progress2.setDescription(DateUtils.format(result.getOperateDate(), "yyyy-MM-dd") + "，已审核完成");
        } else {
            progress2.setTitle("资料审核中");
            progress2.setDescription("请耐心等待，2个工作日内反馈结果");
        }

        list.add(progress2);

        ChangeBankProgress progress3 = new ChangeBankProgress();
        if ("CHECK_FAILED".equals(result.getStatusValue())) {
            progress3.setTitle("银行卡更换失败");
            progress3.setDescription(result.getRefuseReason());
        } else {
            progress3.setTitle("银行卡更换成功");
        }

        list.add(progress3);

        return list;
    }
}
