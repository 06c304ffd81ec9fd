package app.viewmodel;

import androidx.lifecycle.p;

import app.adverts.AdvertListRequest;

import org.jetbrains.annotations.NotNull;

public final class AdvertViewModel  {


    /**
     * Sent as the request's location value on every refresh.
     */
    private int pageSize = 10;

    @NotNull
    private final AdvertListRequest advertRequest;

    @NotNull
    private final p<AdvertListRequest> advertData;

    @NotNull
    private final p<Boolean> queryFinished;

    @NotNull
    public final AdvertListRequest getAdvertRequest() {
        return this.advertRequest;
    }

    @NotNull
    public final p<AdvertListRequest> getAdvertLiveData() {
        return this.advertData;
    }

    public AdvertViewModel() {
        super();
        this.advertRequest = new AdvertListRequest();
        // The lambda reads the live data fields through getters only when a query finishes, so it
        // may be registered before those final fields are assigned.
        this.advertRequest.registerOnQueryFinishListener((boolean success, boolean last, String msg) -> {
            // Passes the request itself rather than a list, so observers read results through
            // getItems.
            AdvertViewModel.this.getAdvertLiveData().n(AdvertViewModel.this.getAdvertRequest());
            AdvertViewModel.this.getQueryFinished().n(success);
        });
        this.advertData = new p<>();
        this.queryFinished = new p<>();

    }

    @NotNull
    public p<AdvertListRequest> getAdvertData() {
        return this.advertData;
    }

    @NotNull
    public final p<Boolean> getQueryFinished() {
        return this.queryFinished;
    }


    /**
     * Copy the current page size into location first, so a setPageSize call takes effect on the
     * next refresh.
     */
    public void refresh() {
        advertRequest.location = pageSize;
        advertRequest.refresh();
    }

    public final void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
