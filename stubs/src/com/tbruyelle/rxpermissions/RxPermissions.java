// Stand-in for the runtime-permission library (com.tbruyelle.rxpermissions), written for this
// project: asks through the framework and emits true when every permission is granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import rx.Observable;
import rx.subjects.AsyncSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Asks for the permissions once per item of the upstream, e.g. per click. */
    public <T> Observable.Transformer<T, Boolean> ensure(final String... permissions) {
        return upstream -> upstream.flatMap(item -> request(permissions));
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(() -> {
            boolean all = true;
            for (String p : permissions) {
                all &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            }
            return all ? Observable.just(true) : fragment().request(permissions);
        });
    }

    private PermissionsFragment fragment() {
        FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        PermissionsFragment f = (PermissionsFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new PermissionsFragment();
            // not commitNow: a page may ask while the FragmentManager is still adding that page
            fm.beginTransaction().add(f, TAG).commitAllowingStateLoss();
        }
        return f;
    }

    /** Headless fragment that receives the answer of the permission dialog. */
    public static class PermissionsFragment extends Fragment {
        private final SparseArray<AsyncSubject<Boolean>> pending = new SparseArray<>();
        private final SparseArray<String[]> unasked = new SparseArray<>();
        private int nextCode;

        public PermissionsFragment() {
            setRetainInstance(true);
        }

        Observable<Boolean> request(String[] permissions) {
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            int code = nextCode++ & 0xff;
            pending.put(code, subject);
            if (getHost() != null) requestPermissions(permissions, code);
            else unasked.put(code, permissions);
            return subject;
        }

        /** Asks what was asked before this fragment was attached. */
        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
            for (int i = 0; i < unasked.size(); i++) requestPermissions(unasked.valueAt(i), unasked.keyAt(i));
            unasked.clear();
        }

        @Override
        public void onRequestPermissionsResult(int code, String[] permissions, int[] results) {
            AsyncSubject<Boolean> subject = pending.get(code);
            if (subject == null) return;
            pending.remove(code);
            boolean all = results.length > 0;
            for (int r : results) all &= r == PackageManager.PERMISSION_GRANTED;
            subject.onNext(all);
            subject.onCompleted();
        }
    }
}
