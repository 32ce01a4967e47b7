/*
 * Shows the GDPR consent screen and reports the user's choice in two ways. It queues a GDPR_ACCEPT
 * event that carries the boolean through the application's event logger. It then finishes with
 * RESULT_OK and a "result" extra holding the same boolean. Both buttons give RESULT_OK, so the
 * decision is read from the extra, not from the result code.
 */
package com.veldenia.tsapplock.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.veldenia.tsapplock.R;
import com.veldenia.tsapplock.VVApplication;
import com.veldenia.vvlock.logging.VVEventLogger;
import com.veldenia.vvlock.logging.VVEventType;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import sensory.BaseActivity;
import sensory.LoggedEvent;

public class GdprActivity extends BaseActivity {
    Logger logger = LoggerFactory.getLogger(this.getClass());

    @Inject VVEventLogger eventLogger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_gdpr);

        agreeButton = (Button) findViewById(R.id.gdpr_agree);
        agreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.debug("GDPR onAgreeButton");
                recordGdprChoice(true);
                finishWithResult(true);
            }
        });
        declineButton = (Button) findViewById(R.id.gdpr_decline);
        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                logger.debug("GDPR onDeclineButton");
                recordGdprChoice(false);
                finishWithResult(false);
            }
        });
    }

    @Override
    public void onPause() {
        logger.debug("GDPR onPause");
        super.onPause();
    }

    protected Button agreeButton;
    protected Button declineButton;

    /**
     * Both buttons end here, so a caller must read the boolean "result" extra. A back press
     * instead leaves the default result, RESULT_CANCELED, with no data.
     */
    final void finishWithResult(boolean accepted) {
        Intent data = new Intent();
        data.putExtra("result", accepted);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Runs before finishWithResult in both click handlers, queuing the choice under the "GDPR
     * accepted" attribute.
     */
    final void recordGdprChoice(boolean accepted) {
        logger.debug("logging GDPR_ACCEPT with value: {}", accepted ? "true" : "false");
        LoggedEvent event = new LoggedEvent(VVEventType.GDPR_ACCEPT);
        event.addAttribute("GDPR accepted", accepted);
        VVApplication.component.getEventLogger().queueEvent(event);
    }
}
