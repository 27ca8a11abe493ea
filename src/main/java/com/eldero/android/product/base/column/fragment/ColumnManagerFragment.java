package com.eldero.android.product.base.column.fragment;

import android.support.v4.app.Fragment;

/** The column manager that ColumnScrollFragment keeps a field for; nothing opens it or calls a member of it. */
public class ColumnManagerFragment extends Fragment {
}
