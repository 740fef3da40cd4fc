/*
 * Binds products to rows that show a name, a unit price and a quantity, each with add and minus
 * buttons. The adapter holds two lists in the same order: the products and a running line total
 * for each one. The quantity is not stored but worked out from total and price at bind time.
 * Clicks are not handled here; they go to the two listener interfaces with the row's holder and
 * position, and the owner updates the totals and the shown quantity.
 */
package com.fenravel.caixaqj.adapter;

import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenravel.caixaqj.R;
import com.fenravel.caixaqj.domain.Product;

import java.text.DecimalFormat;
import java.util.List;

public class AdapterProduct extends RecyclerView.Adapter<AdapterProduct.ProductViewHolder> {

    private List<Product> productList;
    // Line total (quantity * price) for each product, kept by SaleActivity
    private List<Double> listValues;
    private AddQuantityOnClickListener addQuantityOnClickListener;
    private MinusQuantityOnClickListener minusQuantityOnClickListener;

    public AdapterProduct(List<Product> productList, List<Double> listValues, AddQuantityOnClickListener addQuantityOnClickListener, MinusQuantityOnClickListener minusQuantityOnClickListener) {
        this.productList = productList;
        this.listValues = listValues;
        this.addQuantityOnClickListener = addQuantityOnClickListener;
        this.minusQuantityOnClickListener = minusQuantityOnClickListener;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_products, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder productViewHolder, int position) {
        // The "#.00" pattern always prints two decimals but no forced integer digit, so 2.5
        // becomes 2.50 and 0.5 becomes .50. The separator follows the default locale.
        DecimalFormat df = new DecimalFormat("#.00");
        Product product = productList.get(position);
        productViewHolder.textProducName.setText(product.getNm_product());
        productViewHolder.textProducValue.setText("R$ " + df.format(product.getVn_price()));
        // Quantity comes from the stored line total: a total of 7.50 at price 2.50 gives 3.0,
        // rounded to 3. listValues must have an entry for every position in productList.
        productViewHolder.textQuantity.setText(String.valueOf(Math.round(listValues.get(position) / product.getVn_price())));
        // A null listener leaves the button with no click handler. The position passed on is the
        // one bound here.
        if (addQuantityOnClickListener != null) {
            productViewHolder.fabAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addQuantityOnClickListener.addQuantityOnClick(productViewHolder, position);
                }
            });
        }
        if (minusQuantityOnClickListener != null) {
            productViewHolder.fabMinus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    minusQuantityOnClickListener.minusQuantityOnClick(productViewHolder, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows rather than failing.
        return productList != null ? productList.size() : 0;
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {

        private FloatingActionButton fabAdd, fabMinus;
        private TextView textProducName, textProducValue;
        /**
         * Public, unlike the other views, so a listener can set the quantity text on the holder it
         * is given.
         */
        public TextView textQuantity;

        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);

            fabAdd = itemView.findViewById(R.id.fabAdd);
            fabMinus = itemView.findViewById(R.id.fabMinus);
            textProducName = itemView.findViewById(R.id.textProducName);
            textProducValue = itemView.findViewById(R.id.textProducValue);
            textQuantity = itemView.findViewById(R.id.textQuantity);
        }
    }

    /**
     * Called with the clicked row's holder and bound position; the implementer changes the line
     * total and the quantity text.
     */
    public interface AddQuantityOnClickListener {
        void addQuantityOnClick(ProductViewHolder productViewHolder, int position);
    }

    public interface MinusQuantityOnClickListener {
        void minusQuantityOnClick(ProductViewHolder productViewHolder, int position);
    }
}
