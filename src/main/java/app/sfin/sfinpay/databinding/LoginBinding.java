/*
 * View binding for login.xml, the login screen (LoginActivity). Written as
 * the Android build generates it: a field per view with an id, inflate/bind that find each view by id.
 */
package app.sfin.sfinpay.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import app.sfin.sfinpay.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Instances come only from bind, because the constructor is private. The private rootView and the
 * public loginRoot end up as the same LinearLayout.
 */
public final class LoginBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final FrameLayout idContainer;

  @NonNull
  public final EditText idInput;

  @NonNull
  public final TextView idLabel;

  @NonNull
  public final Button loginButton;

  /**
   * Not found by id: bind fills it with the root itself, so it is a public handle to the object
   * getRoot returns.
   */
  @NonNull
  public final LinearLayout loginRoot;

  @NonNull
  public final TextView noticeBanner;

  @NonNull
  public final FrameLayout passwordContainer;

  @NonNull
  public final EditText passwordInput;

  @NonNull
  public final TextView passwordLabel;

  @NonNull
  public final ImageView passwordToggle;

  /**
   * Positional, with eleven views after the root. loginRoot is the sixth view, between loginButton
   * and noticeBanner, even though bind obtains it after all the lookups.
   */
  private LoginBinding(@NonNull LinearLayout rootView, @NonNull ImageView clearButton, @NonNull FrameLayout idContainer, @NonNull EditText idInput, @NonNull TextView idLabel, @NonNull Button loginButton, @NonNull LinearLayout loginRoot, @NonNull TextView noticeBanner, @NonNull FrameLayout passwordContainer, @NonNull EditText passwordInput, @NonNull TextView passwordLabel, @NonNull ImageView passwordToggle) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.idContainer = idContainer;
    this.idInput = idInput;
    this.idLabel = idLabel;
    this.loginButton = loginButton;
    this.loginRoot = loginRoot;
    this.noticeBanner = noticeBanner;
    this.passwordContainer = passwordContainer;
    this.passwordInput = passwordInput;
    this.passwordLabel = passwordLabel;
    this.passwordToggle = passwordToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the layout's own root; inflating with attachToRoot
    // true would return the parent instead.
    View root = inflater.inflate(R.layout.login, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs ten id lookups in a labeled block. id is set before each one and the first null breaks
   * out, so the throw reports that view and no later lookup runs.
   */
  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.clearButton;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.idContainer;
      FrameLayout idContainer = ViewBindings.findChildViewById(rootView, id);
      if (idContainer == null) {
        break missingId;
      }

      id = R.id.idInput;
      EditText idInput = ViewBindings.findChildViewById(rootView, id);
      if (idInput == null) {
        break missingId;
      }

      id = R.id.idLabel;
      TextView idLabel = ViewBindings.findChildViewById(rootView, id);
      if (idLabel == null) {
        break missingId;
      }

      id = R.id.loginButton;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.noticeBanner;
      TextView noticeBanner = ViewBindings.findChildViewById(rootView, id);
      if (noticeBanner == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      FrameLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.passwordInput;
      EditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.passwordLabel;
      TextView passwordLabel = ViewBindings.findChildViewById(rootView, id);
      if (passwordLabel == null) {
        break missingId;
      }

      id = R.id.passwordToggle;
      ImageView passwordToggle = ViewBindings.findChildViewById(rootView, id);
      if (passwordToggle == null) {
        break missingId;
      }

      // Taken from rootView by a cast rather than a lookup, so no missing-id check covers it, and
      // a root that is not a LinearLayout throws ClassCastException here.
      LinearLayout loginRoot = (LinearLayout) rootView;

      // The root is passed twice, once as rootView and once as loginRoot.
      return new LoginBinding((LinearLayout) rootView, clearButton, idContainer, idInput, idLabel, loginButton, loginRoot, noticeBanner, passwordContainer, passwordInput, passwordLabel, passwordToggle);
    }
    // Only reached via a break, with id holding the lookup that returned null; the message ends
    // with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
