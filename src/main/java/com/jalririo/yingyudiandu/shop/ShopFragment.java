package com.jalririo.yingyudiandu.shop;

import androidx.fragment.app.Fragment;

/**
 * Shop tab (MainActivity index 2). The tab button is never bound, so this page is never selected:
 * the shop button opens the mall web page instead.
 */
public class ShopFragment extends Fragment {
}
