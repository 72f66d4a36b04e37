/*
 * Hosts the main screen: a side drawer of entries and a single fragment container. Each drawer
 * child gets this activity as its click listener; onClick closes the drawer and either swaps the
 * container's fragment, pushing the swap onto the back stack, or starts logout. Activity results
 * and permission answers are passed on to the fragment showing and to PermissionHandler. Fragments
 * lock, unlock or toggle the drawer through the public drawer methods. GCM setup starts in
 * onCreate and its handler is unregistered in onDestroy.
 */
package activity;

import ir.obdemex.dastpokht.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import fragment.AboutFragment;
import fragment.AwardFragment;
import fragment.BusinessOwnersFragment;
import fragment.ChallengeFragment;
import fragment.ContactUsFragment;
import fragment.CountyRecipesSuggestion;
import fragment.HelpFragment;
import fragment.JoinDastpokhtFamilyFragment;
import fragment.JoinDastpokhtStepFourFragment;
import fragment.JoinDastpokhtStepOneFragment;
import fragment.MainFragment;
import fragment.PackageFragment;
import fragment.ProfileFragment;
import fragment.RulesFragment;
import fragment.TransactionFragment;
import fragment.UserUploadedMediaFragment;
import gcm.GcmConfiguration;
import handler.PermissionHandler;
import helper.GalleryHelper;

/** The main screen's host: a drawer and the one fragment container, R.id.container. */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private DrawerLayout drawerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        ViewGroup entries = (ViewGroup) findViewById(R.id.linearDrawerParent);
        // Only direct children of the entries layout get the listener; a child whose id matches no
        // case in onClick just closes the drawer.
        for (int i = 0; i < entries.getChildCount(); i++) {
            entries.getChildAt(i).setOnClickListener(this);
        }
        // On recreation the fragment manager restores the container's fragment itself, so adding
        // here again would put a second MainFragment on top of it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, MainFragment.newInstance()).commit();
        }
        // Paired with unRegisterHandler in onDestroy.
        new GcmConfiguration().config(this);
    }

    @Override
    protected void onDestroy() {
        GcmConfiguration.unRegisterHandler(this);
        super.onDestroy();
    }

    /** A drawer entry replaces the container's screen with its own. */
    @Override
    public void onClick(View v) {
        // The drawer sits on the END side; it is closed for every click, logout included.
        drawerLayout.closeDrawer(GravityCompat.END);
        switch (v.getId()) {
            case R.id.linearHome:
                showScreen(MainFragment.newInstance());
                break;
            case R.id.linearProfile:
                showScreen(ProfileFragment.newInstance());
                break;
            case R.id.linearPurchasePackage:
                showScreen(new PackageFragment());
                break;
            case R.id.linearTransaction:
                showScreen(new TransactionFragment());
                break;
            case R.id.linearContactUs:
                showScreen(new ContactUsFragment());
                break;
            case R.id.linearAboutUs:
                showScreen(new AboutFragment());
                break;
            case R.id.linearHelp:
                showScreen(new HelpFragment());
                break;
            case R.id.linearRules:
                showScreen(new RulesFragment());
                break;
            case R.id.linearMedia:
                showScreen(new UserUploadedMediaFragment());
                break;
            case R.id.linearJoinAward:
                showScreen(new AwardFragment());
                break;
            case R.id.linearCountyRecipesSuggestion:
                showScreen(new CountyRecipesSuggestion());
                break;
            // Logout asks first and changes no fragment here.
            case R.id.txtLogOut:
                App.logOut(this);
                break;
            case R.id.linearJoinDastpokhtFamily:
                showScreen(new JoinDastpokhtFamilyFragment());
                break;
            case R.id.linearJoinDastpokht:
                showScreen(new JoinDastpokhtStepOneFragment());
                break;
            case R.id.linearChallenge:
                showScreen(new ChallengeFragment());
                break;
            case R.id.linearBusinessOwners:
                showScreen(new BusinessOwnersFragment());
                break;
        }
    }

    /** Results of requests the screens started through this activity go to the screen showing. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment showing = getSupportFragmentManager().findFragmentById(R.id.container);
        // The support library marks requests a fragment started itself with a nonzero upper 16
        // bits and delivers them to that fragment in super; only codes with zero upper bits,
        // started through the activity, are forwarded here. Code 120 gives 120 >> 16 = 0 and is
        // forwarded, while 0x10078 gives 1 and is not.
        if ((requestCode >> 16) == 0 && showing != null) {
            showing.onActivityResult(requestCode, resultCode, data);
        }
        // Forwarding above happens whatever the result; the receivers below only run for
        // RESULT_OK.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Screens that take their picture or file through their receivers: 121 and 131 camera (path kept),
        // 120 and 130 gallery, 110 on the join steps a picked file.
        if (showing instanceof CountyRecipesSuggestion && requestCode == 121) {
            ((CountyRecipesSuggestion) showing).setImage();
        } else if (showing instanceof CountyRecipesSuggestion && requestCode == 120 && data != null) {
            ((CountyRecipesSuggestion) showing).setFilePath(GalleryHelper.getRealImagePathFromURI(data.getData(), this));
        } else if (showing instanceof JoinDastpokhtFamilyFragment && requestCode == 131) {
            ((JoinDastpokhtFamilyFragment) showing).setImage();
        } else if (showing instanceof JoinDastpokhtFamilyFragment && requestCode == 130) {
            ((JoinDastpokhtFamilyFragment) showing).setFilePath(GalleryHelper.getRealImagePathFromURI(data.getData(), this));
        } else if (showing instanceof JoinDastpokhtStepFourFragment && requestCode == 110) {
            ((JoinDastpokhtStepFourFragment) showing).setFilePath(GalleryHelper.getRealImagePathFromURI(data.getData(), this));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super first dispatches to fragments; the static PermissionHandler then gets the same
        // answer.
        PermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void showScreen(Fragment screen) {
        // Replace plus back stack lets back return to the previous screen; tapping the same entry
        // twice adds two entries, for example two MainFragments.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).addToBackStack(null).commit();
    }

    public void disableDrawer() {
        // Locked closed stops the user from swiping the drawer open; a call to openDrawer, such as
        // the one in notifyDrawer, still opens it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void enableDrawer() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    public void notifyDrawer() {
        // Toggles the END drawer: an open one closes and a closed one opens.
        if (drawerLayout.isDrawerOpen(GravityCompat.END)) {
            drawerLayout.closeDrawer(GravityCompat.END);
        } else {
            drawerLayout.openDrawer(GravityCompat.END);
        }
    }
}
