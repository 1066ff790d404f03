package com.obvero.rpm.helper.rxjava

import com.obvero.rpm.exceptions.AlreadySyncedException
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class SerializeSubscriberImpl<In,Out>(val handler: SingleItemHandler<In,Out>,val cb:SingleItemCallback<Out>): SerializeSubscriber<In>(){

    override fun onNext(o: In) {
        // Work runs on io and results return on the main thread.
        handler
                .processItem(o)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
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

    override fun onError(t: Throwable) {
        cb.onError(t)
    }


}
