/*
 * Turns malfunction state codes into display strings. A state code first picks a string resource
 * from two parallel tables, one for managers and one for repairers. The role string then selects
 * which table's pick applies, and the chosen resource id is resolved through the Context.
 */
package com.welbelia.fun.malfunction.state.model.bean;

import android.content.Context;

import com.welbelia.fun.malfunction.R;
import com.welbelia.fun.malfunction.state.model.repairRole.MalfunctionRoleHelper;

public class MalfunctionStateHelper {

    public static String getRepairStateName(MalfunctionStateBean malfunctionStateBean, Context context) {
        String statusStr = String.valueOf(malfunctionStateBean.getMalfunctionStateId());
        // This overload skips the code tables and resolves the resource id the bean already
        // carries.
        int statusResId = malfunctionStateBean.getStateNameResId();
        return context.getString(statusResId);
    }
    public static String getRepairStateName(Context context, String repairerRole, int stateUs) {
        // Manager table: 0 is cancel, 5 and 6 are finished, and every other code, including 2 to 4
        // and unknown ones, reads as submitted.
        Integer repairStateManagerNamesId = getObj8MalfunctionuestState(
                stateUs,
                R.string.malfunction_submitted,
                R.string.malfunction_cancel,
                R.string.malfunction_submitted,
                R.string.malfunction_submitted,
                R.string.malfunction_submitted,
                R.string.malfunction_submitted,
                R.string.malfunction_finished,
                R.string.malfunction_finished);
        // Repairer table: each code from 0 to 6 has its own label, for example 3 gives under_check
        // and 5 gives unsigned.
        Integer repairStateRepairerNamesId = getObj8MalfunctionuestState(
                stateUs,
                R.string.malfunction_submitted,
                R.string.malfunction_cancel,
                R.string.malfunction_submitted,
                R.string.malfunction_under_processing,
                R.string.malfunction_under_check,
                R.string.malfunction_checked_failed,
                R.string.malfunction_unsigned,
                R.string.malfunction_signed);

        // The manager pick fills only the first role slot and the repairer pick fills the other
        // seven, so only that one role sees the collapsed manager labels.
        Integer repairerRes = MalfunctionRoleHelper.getObj8RoleType(
                repairerRole,
                repairStateManagerNamesId,
                repairStateRepairerNamesId,
                repairStateRepairerNamesId,
                repairStateRepairerNamesId,
                repairStateRepairerNamesId,
                repairStateRepairerNamesId,
                repairStateRepairerNamesId,
                repairStateRepairerNamesId
        );

        // getObj8RoleType must return a non-null id, since it is unboxed before the lookup.
        return context.getString(repairerRes.intValue());
    }

    // Picks the value for the given state code; unknown codes fall back to "submitted".
    public static <T> T getObj8MalfunctionuestState(int stateCode, T submitted , T cancel , T submitted1 , T underProcessingS , T UnderCheckM , T checkedFailed , T unsigned , T signed ) {
        // Example: stateCode 4 returns the checkedFailed argument, while 7 or -1 matches no case
        // and falls through to submitted.
        switch (stateCode) {
            case 0:
                return cancel;
            case 1:
                return submitted1;
            case 2:
                return underProcessingS;
            case 3:
                return UnderCheckM;
            case 4:
                return checkedFailed;
            case 5:
                return unsigned;
            case 6:
                return signed;
        }
        return submitted;
    }
}
