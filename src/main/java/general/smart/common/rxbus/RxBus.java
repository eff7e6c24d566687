/*
 * Process-wide event bus: one lazily created instance wraps a serialized PublishRelay, send pushes
 * an RxEvent to every active subscription, and register subscribes a consumer that sees only
 * events with a matching code, on the Android main thread. Nothing is replayed to later
 * subscribers. With a LifecycleProvider the subscription ends by itself; otherwise pass the
 * returned Disposable to unregister.
 */
package general.smart.common.rxbus;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.trello.rxlifecycle2.LifecycleProvider;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

public class RxBus {

    private Relay<RxEvent<?>> _bus = null;

    private static RxBus instance;

    private RxBus() {
        // toSerialized lets send be called from several threads at once while subscribers still
        // receive events one at a time.
        _bus = PublishRelay.<RxEvent<?>>create().toSerialized();
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                // The inner check stops two threads that both saw null from each creating an
                // instance.
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }

    private Observable<RxEvent<?>> toObservable() {
        return _bus;
    }

    public boolean hasObservers() {
        return _bus.hasObservers();
    }

    public Disposable register(final int eventCode, Consumer<RxEvent<?>> consumer) {
        return register(null, eventCode, consumer);
    }

    public Disposable register(LifecycleProvider lifecycleProvider, final int eventCode, Consumer<RxEvent<?>> consumer) {
        return register(lifecycleProvider, eventCode, consumer, null);
    }

    public Disposable register(LifecycleProvider lifecycleProvider, final int eventCode, Consumer<RxEvent<?>> consumer, Consumer onError) {
        if (lifecycleProvider == null) {
            if (onError == null) {
                // The filter runs before observeOn, so events with other codes are dropped on the
                // sending thread and never posted to the main thread.
                return toObservable().filter(new Predicate<RxEvent<?>>() {
                    @Override
                    public boolean test(@NonNull RxEvent<?> event) throws Exception {
                        return event.getEventCOD() == eventCode;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
            } else {
                // With onError given, a throwing consumer ends the subscription and its exception
                // goes to onError rather than to RxJava's global error handler.
                return toObservable().filter(new Predicate<RxEvent<?>>() {
                    @Override
                    public boolean test(@NonNull RxEvent<?> event) throws Exception {
                        return event.getEventCOD() == eventCode;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, onError);
            }

        } else {
            if (onError == null) {
                // bindToLifecycle is applied first so the whole chain completes at the provider's
                // matching lifecycle event, with no unregister call needed.
                return toObservable()
                        .compose(lifecycleProvider.bindToLifecycle())
                        .filter(new Predicate<RxEvent<?>>() {
                            @Override
                            public boolean test(@NonNull RxEvent<?> event) throws Exception {
                                return event.getEventCOD() == eventCode;
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer);
            } else {
                return toObservable()
                        .compose(lifecycleProvider.bindToLifecycle())
                        .filter(new Predicate<RxEvent<?>>() {
                            @Override
                            public boolean test(@NonNull RxEvent<?> event) throws Exception {
                                return event.getEventCOD() == eventCode;
                            }
                        }).observeOn(AndroidSchedulers.mainThread()).subscribe(consumer, onError);
            }
        }
    }

    /*
     * provide RxBus trigger EventBus
     */
    public void send(RxEvent<?> eventBean) {
        // With no active subscription the event is simply lost.
        _bus.accept(eventBean);
    }

    /**
     * 解除注册
     */
    public void unregister(Disposable disposable) {
        // Null or already disposed handles are ignored, so calling this twice for the same
        // subscription is harmless.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
