/*
 * Shows the signed-in user's shopping cart in two lists: items whose goodClass is "PRINT", and
 * every other item. It also shows the cart totals and a "guess you like" grid of recommended
 * goods. Each server call goes out through startZalvitixService as a RequestParam carrying a
 * numeric flag, and onNetworkSuccessCallback, an EventBus handler run on the main thread, branches
 * on that same flag. Nothing is edited locally: after a successful delete or update the cart is
 * requested again, so the lists and totals are rebuilt from the server reply. A successful cart
 * load then triggers the recommendation request.
 */
package com.zalvitix.yfdiy.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvitix.yfdiy.R;
import com.zalvitix.yfdiy.adapter.CartRecommendGoodsAdapter;
import com.zalvitix.yfdiy.adapter.PrintShoppingAdapter;
import com.zalvitix.yfdiy.adapter.ShoppingAdapter;
import com.zalvitix.yfdiy.base.BaseFragment;
import com.zalvitix.yfdiy.entry.AddCartEntry;
import com.zalvitix.yfdiy.entry.CartRecommendGoods;
import com.zalvitix.yfdiy.entry.DeleteCartEntry;
import com.zalvitix.yfdiy.entry.GoodsSelectMode;
import com.zalvitix.yfdiy.entry.RequestParam;
import com.zalvitix.yfdiy.entry.ShoppingCartEntry;
import com.zalvitix.yfdiy.entry.Token;
import com.zalvitix.yfdiy.http.Processor;
import com.zalvitix.yfdiy.util.NetWorkUtil;
import com.zalvitix.yfdiy.util.SharedPreferencesUtil;
import com.zalvitix.yfdiy.view.NoScrollGridView;
import com.zalvitix.yfdiy.view.NoScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingFragment extends BaseFragment implements View.OnClickListener {
    private final static String TAG = "ShoppingFragment";
    /**
     * Three adapters: mAdapter for diyItemList, mAdapter2 for printItemList and mAdapter3 for
     * cartRecommendGoodsList. The first two are built again on every successful cart load, and
     * mAdapter3 on every non-empty recommendation reply.
     */
    private ShoppingAdapter mAdapter;
    private PrintShoppingAdapter mAdapter2;
    private CartRecommendGoodsAdapter mAdapter3;
    private TextView mamount;
    private TextView mtotal_price;
    private NoScrollListView mGridView1, mGridView2;
    private NoScrollGridView mGridView3;
    private TextView mSubmit;
    private ImageView mNetTip;
    private RelativeLayout mshopping;
    private LinearLayout mll_print, mll_like;
    private LinearLayout mTip, mrl_submit;
    /**
     * amount goes to the large total field (mtotal_price), while price and derate go to the gross
     * and reduction text in mamount. getShoppingCart sets all three to 0 before each request.
     */
    private float amount;
    private float price;
    private float derate;
    private TextView mtv_home;
    private SharedPreferencesUtil sp;
    /**
     * Starts as an empty entry rather than null, so the submit check in onClick can run before the
     * first reply arrives.
     */
    private ShoppingCartEntry shoppingCartEntry = new ShoppingCartEntry();
    /**
     * True until the first onResume, which skips the reload because onCreateView has already
     * requested the cart.
     */
    private boolean isFirstIn = true;
    private List<ShoppingCartEntry.Cart_list> printItemList = new ArrayList<>();//打印列表
    /**
     * Holds every cart item whose goodClass is not "PRINT", not only DIY ones. The Integer tags
     * read in onClick for add, reduce and num are positions in this list.
     */
    private List<ShoppingCartEntry.Cart_list> diyItemList = new ArrayList<>();//DIY列表
    private List<CartRecommendGoods> cartRecommendGoodsList = new ArrayList<>();//购物车推荐商品


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopping, null);
        initView(view);
        // The progress dialog is closed by whichever network callback fires first.
        showProgressDialog("正在获取购物车...");
        getShoppingCart();
        return view;
    }

    private void initView(View view) {
        sp = new SharedPreferencesUtil(getActivity());
        mSubmit = view.findViewById(R.id.tv_submit);
        mSubmit.setOnClickListener(this);
        mTip = view.findViewById(R.id.tipText);
        mtotal_price = view.findViewById(R.id.price);
        mamount = view.findViewById(R.id.amount);
        mNetTip = view.findViewById(R.id.iv_net_tip);
        mNetTip.setOnClickListener(this);
        mGridView1 = view.findViewById(R.id.gridview);
        mGridView1.setFocusable(false);
        mGridView2 = view.findViewById(R.id.gridview2);
        mGridView2.setFocusable(false);
        mll_print = view.findViewById(R.id.ll_print);
        mrl_submit = view.findViewById(R.id.rl_submit);
        mshopping = view.findViewById(R.id.rl_shopping);
        mll_like = view.findViewById(R.id.ll_like);
        // Stays hidden until a recommendation reply with at least one item arrives.
        mll_like.setVisibility(View.GONE);
        mGridView3 = view.findViewById(R.id.gridview3);
        mGridView3.setFocusable(false);
        mGridView3.setOnItemClickListener(ListItemClickListener3);

        mtv_home = view.findViewById(R.id.tv_home);
        mtv_home.setOnClickListener(this);
    }

    /**
     * 获取购物车列表
     */
    private void getShoppingCart() {
        // Restores the views that onNetworkFailureCallback hides, so a retry from the network tip
        // starts from the normal layout.
        mll_print.setVisibility(View.VISIBLE);
        mGridView1.setVisibility(View.VISIBLE);
        mGridView2.setVisibility(View.VISIBLE);
        mTip.setVisibility(View.GONE);
        mNetTip.setVisibility(View.GONE);
        price = 0;
        amount = 0;
        derate = 0;
        Token token = new Token();
        token.setToken(sp.getString("token", ""));
        Log.d(TAG, "获取购物车传递token=" + token);
        // Flag 157 is matched by onNetworkSuccessCallback to parse the cart. A result code of
        // -1003 opens LoginActivity.
        startZalvitixService(new RequestParam(157, token));
    }

    /**
     * 删除购物车某个商品
     */
    private void deleteCartItem(int cartId) {
        showProgressDialog("正在删除选中的商品...");
        DeleteCartEntry deleteCartEntry = new DeleteCartEntry();
        deleteCartEntry.setToken(sp.getString("token", ""));
        deleteCartEntry.setCartId(cartId);
        Log.d(TAG, "删除购物车传递deleteCartEntry=" + deleteCartEntry);
        // Flag 124. On success, and on any failure except code -1003, the handler reloads the
        // cart.
        startZalvitixService(new RequestParam(124, deleteCartEntry));
    }

    /**
     * 更新购物车
     */
    private void updateShoppingCart(String projectUid, int num, String goodsCass, String goodsSn, String firstBuy,
                                    int cartId) {
        // num is a change in quantity (changeNum), not the new quantity. onClick sends +1 or -1,
        // and the batch dialog sends the difference.
        showProgressDialog("正在更新购物车...");
        AddCartEntry addCartEntry = new AddCartEntry();
        addCartEntry.setToken(sp.getString("token"));
        addCartEntry.setFirst_buy(firstBuy);
        addCartEntry.setCart_id(cartId);
        // products_sn is set in up to two places. For first_buy "1" it first gets goodsSn, then
        // the class branch may overwrite it. For a PRINT item it ends up as projectUid. For a DIY
        // item it keeps goodsSn and also gets projectUid.
        if (TextUtils.equals("1", firstBuy)) {
            addCartEntry.setProducts_sn(goodsSn);
        }
        if (TextUtils.equals(goodsCass, "DIY")) {
            addCartEntry.setProjectUid(projectUid);
        } else if (TextUtils.equals(goodsCass, "REAL")) {
            addCartEntry.setProducts_sn(goodsSn);
        } else if (TextUtils.equals(goodsCass, "PRINT")) {
            addCartEntry.setProducts_sn(projectUid);
        }
        addCartEntry.setChangeNum(num);
        Log.d(TAG, "更新购物车传递addCartEntry=" + addCartEntry);
        // Flag 122. Only a successful reply reloads the cart.
        startZalvitixService(new RequestParam(122, addCartEntry));
    }

    /**
     * 获取购物车推荐商品(猜你喜欢)
     */
    private void getCartRecommendGoods() {
        Token token = new Token();
        token.setToken(sp.getString("token", ""));
        Log.d(TAG, "获取购物车推荐商品token=" + token.toString());
        // Flag 156. It is sent only from the success branch of a cart load.
        startZalvitixService(new RequestParam(156, token));
    }

    @Override
    public void onClick(View I) {
        // For the add, reduce and num cases, the tag must be an Integer position in diyItemList. A
        // view with any other tag, or no tag, is ignored.
        Object index = I.getTag();
        switch (I.getId()) {
            case R.id.tv_submit:
                // Checkout opens only when the last loaded cart had at least one item.
                if (shoppingCartEntry.cart_list != null && shoppingCartEntry.cart_list.size() >= 1) {
                    Intent in = new Intent(getActivity(), CommitOrderActivity.class);
                    startActivity(in);
                } else {
                    showShortToast("购物车无商品!");
                }
                break;
            case R.id.iv_net_tip:
                // Without a network connection, the retry does not send a request.
                if (!NetWorkUtil.isNetWorkAvalible(getActivity())) {
                    showShortToast("请检测网络连接！");
                    return;
                }
                getShoppingCart();
                break;
            case R.id.tv_home:
                Intent intent = new Intent();
                intent.setAction("MainActivity_To_Home");
                getActivity().sendBroadcast(intent);
                break;
            case R.id.add:
                if (index != null && index instanceof Integer) {
                    int batchIndex = (int) index;
                    updateShoppingCart(diyItemList.get(batchIndex).projectUid, 1, diyItemList.get(batchIndex).goodClass,
                            diyItemList.get(batchIndex).products_sn, diyItemList.get(batchIndex).first_buy,
                            diyItemList.get(batchIndex).id);
                }
                break;
            case R.id.reduce:
                if (index != null && index instanceof Integer) {
                    int batchIndex = (int) index;
                    // The reduce button never lowers a quantity below 1. For example, num 1 sends
                    // nothing, while num 2 sends -1. Items are removed through the adapter's
                    // cancel listener instead.
                    if (diyItemList.get(batchIndex).num > 1) {
                        updateShoppingCart(diyItemList.get(batchIndex).projectUid, -1, diyItemList.get(batchIndex).goodClass,
                                diyItemList.get(batchIndex).products_sn, diyItemList.get(batchIndex).first_buy,
                                diyItemList.get(batchIndex).id);
                    }
                }
                break;
            case R.id.num:
                if (index != null && index instanceof Integer) {
                    int batchIndex = (int) index;
                    showBatchNumDialog(batchIndex);
                }
                break;
        }
    }

    /**
     * Asks for an exact quantity for the diyItemList item at position and sends only the
     * difference from the current num.
     */
    private void showBatchNumDialog(final int position) {
        final AlertDialog mDialog = new AlertDialog.Builder(getActivity(), R.style.CustomProgressDialog).create();
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.setCancelable(true);
        mDialog.getWindow().setGravity(Gravity.CENTER_VERTICAL);
        mDialog.show();
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_shopping_batch_num, null);
        // The dialog width is four fifths of getWidth(). For example, 1080 gives 864.
        mDialog.getWindow().setLayout(getWidth() * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setContentView(view);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the EditText inside this AlertDialog bring up the
        // soft keyboard.
        mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        TextView sureView = view.findViewById(R.id.tv_sure);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        final EditText mNum = view.findViewById(R.id.et_num);
        // The field is prefilled with the current quantity, and the cursor is placed after it.
        mNum.setText(String.valueOf(diyItemList.get(position).num));
        mNum.setSelection(mNum.getText().length());
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String num = mNum.getText().toString().trim();
                int newNum;
                try {
                    // Non-numeric text, or a number too large for an int, throws
                    // NumberFormatException, which is mapped to 0 and caught by the check below.
                    newNum = Integer.parseInt(num);
                } catch (NumberFormatException e) {
                    newNum = 0;
                }
                // An empty, unreadable or zero entry keeps the dialog open. Deleting an item goes
                // through the cancel button instead.
                if (TextUtils.isEmpty(num) || newNum == 0) {
                    showShortToast("请输入数量!");
                    return;
                }
                mDialog.dismiss();
                // For example, with current num 3, an entry of 5 sends changeNum +2. An entry of 3
                // gives a difference of 0, which only closes the dialog.
                int diffNum = newNum - diyItemList.get(position).num;
                if (diffNum != 0) {
                    updateShoppingCart(diyItemList.get(position).projectUid, diffNum, diyItemList.get(position).goodClass,
                            diyItemList.get(position).products_sn, diyItemList.get(position).first_buy, diyItemList.get(position).id);
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkSuccessCallback(Processor.NetworkSuccessEvent event) {
        // Runs for every flag, so any reply closes the progress dialog, whether it is a cart,
        // update, delete or recommendation reply.
        hideProgressDialog();
        switch (event.getRequestFlag()) {
            case 157:
                if (event.getResult().getCode() == 0) {
                    // The recommendation request goes out before this reply is parsed. Its result
                    // arrives later under flag 156.
                    getCartRecommendGoods();//请求成功后，获取购物车推荐商品
                    shoppingCartEntry = (ShoppingCartEntry) event.getResult().getData();
                    Log.d(TAG, "获取购物车列表返回=" + shoppingCartEntry.toString());
                    price = shoppingCartEntry.total.price;
                    amount = shoppingCartEntry.total.amount;
                    derate = shoppingCartEntry.total.derate;
                    // The amounts are formatted to two decimals. For example, 12.5 becomes "12.50"
                    // and 0 becomes "0.00".
                    DecimalFormat decimalFormat = new DecimalFormat("######0.00");
                    mtotal_price.setText("¥" + decimalFormat.format(amount));
                    mamount.setText("总额:  ¥" + decimalFormat.format(price) + ",  立减:  ¥" + decimalFormat.format(derate));
                    // Both lists are cleared before refilling, so repeated loads do not duplicate
                    // items.
                    printItemList.clear();
                    diyItemList.clear();
                    if (shoppingCartEntry != null && shoppingCartEntry.cart_list.size() > 0) {
                        for (int i = 0; i < shoppingCartEntry.cart_list.size(); i++) {
                            if (TextUtils.equals(shoppingCartEntry.cart_list.get(i).goodClass, "PRINT")) {
                                printItemList.add(shoppingCartEntry.cart_list.get(i));
                            } else {
                                diyItemList.add(shoppingCartEntry.cart_list.get(i));
                            }
                        }
                    }
                    if (printItemList.size() > 0) {
                        mll_print.setVisibility(View.VISIBLE);
                        mAdapter2 = new PrintShoppingAdapter(getActivity(), printItemList);
                        mGridView2.setAdapter(mAdapter2);
                        mAdapter2.setCancelListener(new PrintShoppingAdapter.CancelShoppingListener() {
                            @Override
                            public void callBackByInterface(int positionFlag) {
                                // The print item is deleted by its cart id, and the print list is
                                // emptied at once. The reload that follows a successful delete
                                // refills it.
                                deleteCartItem(printItemList.get(positionFlag).id);
                                printItemList.clear();
                                mAdapter2.notifyDataSetChanged();
                            }
                        });
                    } else {
                        mll_print.setVisibility(View.GONE);
                    }
                    mAdapter = new ShoppingAdapter(getActivity(), diyItemList);
                    mGridView1.setAdapter(mAdapter);
                    mAdapter.setCancelListener(new ShoppingAdapter.CancelShoppingListener() {
                        @Override
                        public void callBackByInterface(int positionFlag) {
                            // The item stays in diyItemList until the reload triggered by the
                            // delete reply replaces the list.
                            deleteCartItem(diyItemList.get(positionFlag).id);
                        }
                    });
                    // This fragment is the click listener for the adapter's add, subtract and
                    // quantity views, which onClick tells apart by view id.
                    mAdapter.setOnAddNum(this);
                    mAdapter.setOnSubNum(this);
                    mAdapter.setOnBatchNum(this);

                    // An empty cart shows the tip, hides the submit bar and switches to the other
                    // background color.
                    if (shoppingCartEntry != null && shoppingCartEntry.cart_list.size() > 0) {
                        mTip.setVisibility(View.GONE);
                        mrl_submit.setVisibility(View.VISIBLE);
                        mshopping.setBackgroundColor(0xfff0f0f1);
                    } else {
                        mTip.setVisibility(View.VISIBLE);
                        mrl_submit.setVisibility(View.GONE);
                        mshopping.setBackgroundColor(0xffffffff);
                    }
                } else {
                    Toast.makeText(getActivity(), event.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                    // Every failed reply shows the server message first. Code -1003 additionally
                    // opens LoginActivity.
                    if (event.getResult().getCode() == -1003) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
                break;
            case 124:
                // A failed delete with any code other than -1003 still reloads, so the lists match
                // the server.
                if (event.getResult().getCode() == 0) {
                    getShoppingCart();
                } else {
                    Toast.makeText(getActivity(), event.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                    if (event.getResult().getCode() == -1003) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    } else {
                        getShoppingCart();
                    }
                }
                break;
            case 122:
                if (event.getResult().getCode() == 0) {
                    getShoppingCart();
                } else {
                    Toast.makeText(getActivity(), event.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                    if (event.getResult().getCode() == -1003) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
                break;
            case 156:
                if (event.getResult().getCode() == 0) {
                    // The reply data is cast to a list of CartRecommendGoods. The grid is shown
                    // only when that list is non-empty.
                    cartRecommendGoodsList = (List<CartRecommendGoods>) event.getResult().getData();
                    Log.d("测试", "获取购物车推荐商品返回=" + cartRecommendGoodsList.toString());
                    if (cartRecommendGoodsList.size() > 0) {
                        mll_like.setVisibility(View.VISIBLE);
                        mAdapter3 = new CartRecommendGoodsAdapter(getActivity(), cartRecommendGoodsList);
                        mGridView3.setAdapter(mAdapter3);
                    } else {
                        mll_like.setVisibility(View.GONE);
                    }
                } else {
                    Toast.makeText(getActivity(), event.getResult().getMessage(), Toast.LENGTH_SHORT).show();
                    if (event.getResult().getCode() == -1003) {
                        startActivity(new Intent(getActivity(), LoginActivity.class));
                    }
                }
                break;
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkFailureCallback(Processor.NetworkFailureEvent event) {
        // Failure events carry no request flag, so every failed request leads to this screen. It
        // hides the cart and shows mNetTip, which acts as the retry button.
        hideProgressDialog();
        Toast.makeText(getActivity(), event.getErrorMsg(), Toast.LENGTH_SHORT).show();
        mGridView1.setVisibility(View.GONE);
        mGridView2.setVisibility(View.GONE);
        mll_print.setVisibility(View.GONE);
        mTip.setVisibility(View.GONE);
        mNetTip.setVisibility(View.VISIBLE);
        mrl_submit.setVisibility(View.GONE);
        mshopping.setBackgroundColor(0xffffffff);
    }


    /**
     * Every resume after the first reloads the cart, for example on returning from checkout or
     * from a goods detail page.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isFirstIn) {
            getShoppingCart();
        } else {
            isFirstIn = false;
        }
    }

    /**
     * arg2 indexes cartRecommendGoodsList, the list mAdapter3 was built from. The detail page
     * receives the goods number, style id and picture URL inside a GoodsSelectMode extra.
     */
    private AdapterView.OnItemClickListener ListItemClickListener3 = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            Intent intent = new Intent(getActivity(), GoodsDetailActivity.class);
            GoodsSelectMode goodsSelectMode = new GoodsSelectMode();
            goodsSelectMode.setGoods_sn(cartRecommendGoodsList.get(arg2).getGoods_no());
            goodsSelectMode.setStyle_id(cartRecommendGoodsList.get(arg2).getStyle_id());
            goodsSelectMode.setGoods_pic(cartRecommendGoodsList.get(arg2).getPic_url());
            intent.putExtra("GoodsSelectMode", goodsSelectMode);
            getActivity().startActivity(intent);
        }
    };

}
