/*
 * Fragment page that hands a searchId to a SearchCreatorPresenter and implements the
 * SearchCreatorView callbacks the presenter drives. Builder.create stores the id in the argument
 * bundle. onViewCreated reads it back, builds and attaches the presenter, binds views with
 * ButterKnife, sets the title, and then asks the presenter to update the editor. onDestroyView
 * reverses this: it unbinds first and then detaches the presenter. The Builder is Parcelable and
 * carries only the id.
 */
package com.welbelia.MerchantModule.search.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.search.model.SearchServerInterface;
import com.welbelia.MerchantModule.search.model.bean.ResultBean;
import com.welbelia.MerchantModule.search.presenter.SearchCreatorPresenter;
import com.welbelia.MerchantModule.search.view.base.SearchBaseFragment;
import com.welbelia.MerchantModule.search.view.base.SearchBaseFragmentBuilder;
import com.welbelia.MerchantModule.search.view.inter.SearchCreatorView;

public class SearchCreatorFragment extends SearchBaseFragment implements SearchCreatorView
{
  /**
   * Returned by Builder.getPageTag to identify this page.
   */
  public static final String PAGE_TAG = "SearchCreatorFragment";

  //Arg **********************************************************************************************

  private static final String ARG_SearchId      ="ARG_SearchId";

//ui action ******************************************************************************************
  @Override
  public void onAttach(Activity activity)
  {
    super.onAttach(activity);
    // Runs at attach, before any view exists, so it may only touch arguments and not views.
    dataAction();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = inflater.inflate(R.layout.search_item_list, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);

    // Needs the bundle set by Builder.create. A fragment built without a Builder has null
    // arguments and fails here.
    String searchId=getArguments().getString(ARG_SearchId);
    // A new presenter is made each time the view is created. The previous one was already detached
    // in onDestroyView.
    mSearchCreatorPresenter=new SearchCreatorPresenter(searchId);
    mSearchCreatorPresenter.attachView(this);
    uiAction();

    // Runs after uiAction, so editor callbacks the presenter makes during this call find the views
    // bound and the title set.
    mSearchCreatorPresenter.updateSearchEditor();
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    ButterKnife.unbind(this);
    // Detaches only after unbinding, the reverse of the setup order in onViewCreated.
    mSearchCreatorPresenter.detachView(false);
  }

  void dataAction()
  {
    initArgs();
  }

  void uiAction()
  {
    findViews(getView());
    initUI();
  }

  private void findViews(View rootView)
  {
    ButterKnife.bind(this, rootView);
  }

  private void initUI()
  {
    initViews();
    setOnInteractListener();
  }

  private void initViews()
  {
    // Only a top-level page sets the shared toolbar title. When nested in a parent fragment, it
    // leaves the title alone.
    if(getToolBarManager()!=null && getParentFragment()==null) getToolBarManager().setTitle("New Search");
  }

  private void initArgs(){}

  private void setOnInteractListener(){}

// **************************************************************************************************
  private SearchCreatorPresenter mSearchCreatorPresenter;


  //SearchCreatorView ******************************************************************************
  @Override
  public void showSearchEditorUI(SearchServerInterface.UploadSearchArg bean)
  {

  }

  @Override
  public void showUploadEditedSearchSuccUi(SearchServerInterface.UploadSearchArg searchArg, ResultBean result)
  {

  }

  @Override
  public void showUploadEditedSearchFailUi(SearchServerInterface.UploadSearchArg searchArg)
  {

  }

// **************************************************************************************************
  public static class Builder extends SearchBaseFragmentBuilder<SearchCreatorFragment> implements Parcelable
  {
    public static final Creator<Builder> CREATOR = new Creator<Builder>()
    {
      @Override
      public Builder createFromParcel(Parcel in)
      {
        return new Builder(in);
      }

      @Override
      public Builder[] newArray(int size)
      {
        return new Builder[size];
      }
    };

    /**
     * Travels into the fragment's arguments through create, and across a Parcel through
     * writeToParcel.
     */
    private String mSearchId;


    /**
     * searchId reaches the fragment only through the arguments built by create.
     */
    public Builder(Context context,String searchId)
    {
      super(context);
      mSearchId=searchId;
    }

    public static Builder newAdditionInstance()
    {
      // Resolves to the Parcel constructor with null, which skips reading. mSearchId stays null,
      // so the fragment receives a null id and passes it to the presenter.
      return new Builder(null);
    }

    @Override
    public String getPageTag()
    {
      return PAGE_TAG;
    }

    @Override
    public SearchCreatorFragment create()
    {
      SearchCreatorFragment fragment = new SearchCreatorFragment();

      Bundle args=new Bundle();
      // A null id is stored as a null string and reaches SearchCreatorPresenter unchanged.
      args.putString(ARG_SearchId,mSearchId);
      fragment.setArguments(args);

      return fragment;
    }
    protected Builder(Parcel in)
    {
      // The null check is what lets newAdditionInstance use this constructor. This path runs the
      // no-argument base constructor, so no Context reaches the builder.
      if(in!=null) mSearchId=in.readString();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
      // Writes the single field that the Parcel constructor reads back with readString.
      dest.writeString(mSearchId);
    }
    @Override
    public int describeContents()
    {
      // The parcel holds no file descriptors, so the contents mask is 0.
      return 0;
    }
  }

}
