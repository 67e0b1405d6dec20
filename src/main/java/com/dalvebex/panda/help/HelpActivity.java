package com.dalvebex.panda.help;

import com.dalvebex.panda.HelpAndFeedbackActivity;

/**
 * The help screen of the settings: FAQ, consulting and feedback.
 */
public class HelpActivity extends HelpAndFeedbackActivity {
}
