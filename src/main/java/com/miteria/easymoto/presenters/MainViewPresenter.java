package com.miteria.easymoto.presenters;

import android.content.Context;

import com.miteria.api_services.models.daos.CustomerDAO;
import com.miteria.easymoto.presenters.interfaces.IMainViewPresenter;
import com.miteria.easymoto.views.interfaces.IMainView;

/**<b>Class: com.miteria.easymoto.presenters.MainViewPresenter</b>
 * <p>MainViewPresenter gives access to view related operations like display data on the view.
 */
public class MainViewPresenter extends MainPresenter implements IMainViewPresenter {

  /** Default Logging TAG */
  private static final String TAG = MainViewPresenter.class.getName();

  /** Main View Reference */
  private IMainView view;

  /**
   * Class constructor.
   *
   * @param ctx, Android Application Context reference.
   */
  public MainViewPresenter(Context ctx) {
    // Every construction rebuilds the static clients shared through MainPresenter.
    super(ctx);
  }

  /**
   * Called while creating MainView object.
   *
   * @param view, Main View Interface reference.
   */
  @Override
  public void onCreate(IMainView view) {
    this.view = view;
  }

  /**
   * Called when view is resumed (rotate, resuming, etc..)
   */
  @Override
  public void onResume() {
    // Validate if customer is logged.
    if (CustomerDAO.getCurrentCustomer() != null) {
      // view is set only in onCreate, so onCreate must run before onResume. Navigation happens
      // only when a current customer is stored.
      view.navigateToHomeView();
    }
  }

}
