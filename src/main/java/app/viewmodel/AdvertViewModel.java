/*
 * Holds one AdvertListRequest and publishes its results through LiveData: the request's finish
 * listener posts the request itself to advertData and the success flag to queryFinished. refresh
 * starts a new query using the current page size.
 */
package app.viewmodel;

import androidx.lifecycle.MutableLiveData;

import app.adverts.AdvertListRequest;

import org.jetbrains.annotations.NotNull;

public final class AdvertViewModel  {


    private int pageSize = 10;

    @NotNull
    private final AdvertListRequest advertRequest;

    @NotNull
    private final MutableLiveData<AdvertListRequest> advertData;

    @NotNull
    private final MutableLiveData<Boolean> queryFinished;

    @NotNull
    public final AdvertListRequest getAdvertRequest() {
        return this.advertRequest;
    }

    @NotNull
    public final MutableLiveData<AdvertListRequest> getAdvertLiveData() {
        return this.advertData;
    }

    public AdvertViewModel() {
        super();
        this.advertRequest = new AdvertListRequest();
        this.advertRequest.registerOnQueryFinishListener((boolean success, boolean last, String msg) -> {
            // setValue must run on the main thread, so the finish listener is expected to be
            // called there.
            AdvertViewModel.this.getAdvertLiveData().setValue(AdvertViewModel.this.getAdvertRequest());
            AdvertViewModel.this.getQueryFinished().setValue(success);
        });
        this.advertData = new MutableLiveData<>();
        this.queryFinished = new MutableLiveData<>();

    }

    @NotNull
    public MutableLiveData<AdvertListRequest> getAdvertData() {
        return this.advertData;
    }

    @NotNull
    public final MutableLiveData<Boolean> getQueryFinished() {
        return this.queryFinished;
    }


    public void refresh() {
        // The page size is written into the request's location field, which AdvertListRequest
        // sends as the "location" body value.
        advertRequest.location = pageSize;
        advertRequest.refresh();
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
