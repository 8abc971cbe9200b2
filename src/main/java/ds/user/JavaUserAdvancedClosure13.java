/*
 * Re-reads the session from the owner's API backend and sets the visibility and enabled state of
 * its menus, actions and tool button from the user's level, flags, profile type and features.
 * Nothing happens unless apiBackend is non-null and running. If the update changes whether a
 * private key is present, the profile view is reset, reloaded and reapplied before the controls
 * are set.
 */
package ds.user;

import app.user.UserSession;
import app.userapi.UserProfile2;

final class JavaUserAdvancedClosure13 implements Runnable {
    
    final public void run()  {
        if (owner.apiBackend != null && owner.apiBackend.isRunning()) {
            JavaUserAdvanced.access$1700(owner);
            // Taken before UserSession.update so a change in private-key presence can be detected
            // afterwards.
            final boolean preserve = UserSession.hasPrivateKey();
            UserSession.update(owner.apiBackend, UserSession.state);
            boolean privateKeyCheck = UserSession.hasPrivateKey();
            UserProfile2 profile = null;
            boolean ok = true;
            if (preserve != privateKeyCheck) {
                owner.resetProfileView();
                owner.reloadProfileView();
                profile = owner.mainPanel.loadProfile(false, true);
                owner.applyProfile(profile);
                ok = true;
                if (profile != null) {
                    // With a key present, ok needs a profile whose kind is nonzero; without a key,
                    // or with a null profile, ok stays true.
                    ok = !privateKeyCheck || profile.kind != 0;
                }
            }
            final long levelCheck = UserSession.getCurrentUser().level;
            final boolean metaSymbolCheck = UserSession.isMetaSymbolUser();
            final boolean noDetailUpgrade = UserSession.details == 0;
            final boolean isPowertraderGold = UserSession.profileType() == 115 || UserSession.profileType() == 116;
            final boolean isAlertDistribution = JavaUserAdvanced.isFeatureEnabled(13);
            final boolean powertraderCommercial = JavaUserAdvanced.isFeatureEnabled(10);
            // True only when both bits 0x1000 and 0x200 are set, then negated, so pro ends true
            // when either bit is missing; level 0x1200 gives false.
            boolean pro = (levelCheck & 0x1000L) != 0 && (levelCheck & 0x200L) != 0;
            pro = !pro;
            boolean m6 = UserSession.extraFeature;
            // Meta-symbol users always see proMenuItem, and the non-gold items keep their previous
            // state.
            if (metaSymbolCheck) {
                owner.proMenuItem.setVisible(true);
            }
            else {
                if (pro) {
                    owner.proMenuItem.setVisible(false);
                }
                else {
                    owner.proMenuItem.setVisible(true);
                }
                // Non-gold items show only when both level bits are set and the profile type is
                // neither 115 nor 116.
                if (pro || isPowertraderGold) {
                    owner.proNonGoldItem.setVisible(false);
                    owner.proNonGoldMenu.setVisible(false);
                }
                else {
                    owner.proNonGoldItem.setVisible(true);
                    owner.proNonGoldMenu.setVisible(true);
                }
            }
            // noDetailUpgrade holds only when details is 0; the commercial controls also need
            // feature 10.
            owner.commercialItem.setEnabled(powertraderCommercial && noDetailUpgrade);
            owner.commercialItem.setVisible(powertraderCommercial && noDetailUpgrade);
            owner.detailItem.setEnabled(noDetailUpgrade);
            owner.commercialMenu.setEnabled(powertraderCommercial && noDetailUpgrade);
            owner.commercialMenu.setVisible(powertraderCommercial && noDetailUpgrade);
            owner.detailAction.setEnabled(noDetailUpgrade);
            owner.detailToolButton.setEnabled(noDetailUpgrade);
            boolean tradeUser = (UserSession.flags & 1L) != 0L;
            final long level = UserSession.flags;
            // This item can be visible yet disabled when ok is false after a key change.
            owner.alertDistributionItem.setEnabled(isAlertDistribution && noDetailUpgrade && ok);
            owner.alertDistributionItem.setVisible(isAlertDistribution && noDetailUpgrade);
            owner.detailSubItem.setEnabled(noDetailUpgrade);
            JavaUserAdvanced.access$2900(owner, true);
            // Trading needs bit 1 of flags, details of 0 and a user that is not meta-symbol;
            // meta-symbol users do not see the item at all.
            owner.tradeItem.setEnabled(tradeUser && noDetailUpgrade && !metaSymbolCheck);
            owner.tradeItem.setVisible(!metaSymbolCheck);
            owner.tradeFeatureItem.setVisible(UserSession.accountFlag);
            owner.tradeFeatureItem.setEnabled(tradeUser && UserSession.accountFlag);
            owner.extraFeatureItem.setVisible(m6 && UserSession.profileType() != 115 && UserSession.profileType() != 116);
        }
    }
    
    private JavaUserAdvanced owner;
    
    JavaUserAdvancedClosure13(JavaUserAdvanced advanced) {owner = advanced;}
}
