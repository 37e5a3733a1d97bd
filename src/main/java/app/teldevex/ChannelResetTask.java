/*
 * A Runnable that asks the check singleton to schedule a check with zero delay and then clears the
 * setting's resetTask reference.
 */
package app.teldevex;

import com.cs.bd.teldevex.TeldeVexSetting;

import app.teldevex.check.TeldeVexCheck;

public class ChannelResetTask implements Runnable {
    public final TeldeVexSetting setting;

    public ChannelResetTask(TeldeVexSetting setting) {
        this.setting = setting;
    }

    @Override
    public void run() {
        TeldeVexCheck.getInstance(setting.context).scheduleCheck(0L);
        setting.resetTask = null;
    }
}
