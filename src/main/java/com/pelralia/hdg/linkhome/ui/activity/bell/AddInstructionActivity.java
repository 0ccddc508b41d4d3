/*
 * A screen that only supplies its layout and title resources to CommunicationActivity;
 * BellDetailActivity opens it from its more menu.
 */
package com.pelralia.hdg.linkhome.ui.activity.bell;

import com.pelralia.hdg.linkhome.R;
import com.pelralia.hdg.linkhome.communication.activity.CommunicationActivity;

public class AddInstructionActivity extends CommunicationActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_instruction;
    }

    @Override
    protected int getTitleResId() {
        return R.string.Add_instructions;
    }
}
