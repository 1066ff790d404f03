package com.obvero.rpm.helper.rxjava

import com.obvero.rpm.exceptions.AlreadySyncedException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicBoolean

class SerializeSubscriberImpl<In,Out>(val handler: SingleItemHandler<In,Out>,val cb:SingleItemCallback<Out>): SerializeSubscriber<In>(){

    private val isProcessing = AtomicBoolean(false)

    override fun onNext(o: In) {
        isProcessing.set(true)
        // Work runs on io and results return on the main thread.
        handler
                .processItem(o)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    isProcessing.set(false)
                    cb.onItem(it)
                    // Completion may arrive while an item is still processing, so the callback
                    // completes only after the last item.
                    if (isCompleted.get()){
                        cb.onComplete()
                    }else{
                        request(1)
                    }
                },{
                    // An item that was already synced is skipped, not treated as a failure, and
                    // the flow continues.
                    if (it is AlreadySyncedException){
                        isProcessing.set(false)
                        if (isCompleted.get()){
                            cb.onComplete()
                        }else{
                            request(1)
                        }
                    }else{
                        // Any other error stops the sequence, since no further item is requested.
                        cb.onError(it)
                    }
                })
    }

    override fun onComplete() {
        // Handled on the main thread, where each item's result arrives: the callback completes
        // here when no item is in process (an empty source, or the last item already done),
        // else once that item is done.
        AndroidSchedulers.mainThread().scheduleDirect {
            super.onComplete()
            if (!isProcessing.get()) cb.onComplete()
        }
    }

    override fun onError(t: Throwable) {
        cb.onError(t)
    }


}
