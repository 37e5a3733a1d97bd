/*
 * Statistic ids read once from integer resources when the interface's constants are first
 * accessed, so the application context must already exist.
 */
package n.s.a.adstat;

import com.lib.common.R;

import com.lib.common.utils.AppConstants;

public interface StatIds {

        // 广告相关统计id
        int statId = loadStatId();
        int adId = loadAdId();

        /**
         * Three resources are read, but only the last one's value becomes statId.
         */
        static int loadStatId() {
                AppConstants.getContext().getResources().getInteger(R.integer.cfg_commerce_statistic_id_101);
                AppConstants.getContext().getResources().getInteger(R.integer.cfg_commerce_statistic_id_103);
                return AppConstants.getContext().getResources().getInteger(R.integer.cfg_statistic_id_105);
        }

        static int loadAdId() {
                return AppConstants.getContext().getResources().getInteger(R.integer.cfg_commerce_statistic_id_45);
        }
}
