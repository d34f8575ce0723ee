package com.zensaro.common;
// PLACEHOLDER
public class OverlapDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {}
