/*
 * Finds an item whose first, second or third bar code equals a scanned code, checking items in
 * parallel on thread pools. Three passes run one after another, and each submits one task per item
 * and reads the futures in list order. Because the bar code 1 pass runs first, its match always
 * wins over a bar code 2 or 3 match. Matches on bar code 2 or 3 come back as clones with that code
 * copied into bar code 1.
 */
package model;

import android.text.TextUtils;

import com.dormevo.pos.bean.Item;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Keeps no state; each call creates and shuts down its own executors.
 */
public class ItemSearch {

    // Matches on bar code 1 first, then bar codes 2 and 3; the first match found is returned.
    public static Item searchByBarCode(final List<Item> items, final String barCode) {

        // Gathers matches from all three passes in pass order, then list order. Only the first
        // match is returned.
        List<Item> itemFounds = new ArrayList<>();

        // Uses one thread per 200 items, with at least one thread: 450 items give 2 threads, while
        // 150 items or an empty list give 1.
        int numberOfCores = items.size() / 200;
        if (numberOfCores < 1) {
            numberOfCores = 1;
        }

        List<Future<Item>> submits = new ArrayList<>();
        ExecutorService executor = Executors.newFixedThreadPool(numberOfCores);
        for (int i = 0; i < items.size(); i++) {
            final Item product = items.get(i);
            Future<Item> future = executor.submit(new Callable<Item>() {
                public Item call() {
                    // A bar code 1 match returns the list's own object, not a copy.
                    if (!TextUtils.isEmpty(product.getBarCode1())
                            && product.getBarCode1().equals(barCode)) {
                        return product;
                    }
                    return null;
                }
            });
            submits.add(future);
        }

        for (Future<Item> future : submits) {
            try {
                // get blocks until the task finishes, and the second get returns the same stored
                // result. A failed or interrupted task is printed and skipped.
                if (future.get() != null) {
                    itemFounds.add(future.get());
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
        // Every task has already finished, since all its futures were read above, so shutdown only
        // frees the pool's threads.
        executor.shutdown();

        submits = new ArrayList<>();
        executor = Executors.newFixedThreadPool(numberOfCores);
        for (int i = 0; i < items.size(); i++) {

            final Item product = items.get(i);
            Future<Item> future = executor.submit(new Callable<Item>() {
                public Item call() {
                    if (!TextUtils.isEmpty(product.getBarCode2())) {
                        // The clone is changed rather than the list item, so the stored item keeps
                        // its own bar code 1.
                        Item item = product.clone();
                        if (product.getBarCode2().equals(barCode)) {
                            item.setBarCode1(product.getBarCode2());
                            return item;
                        }
                    }
                    return null;
                }
            });
            submits.add(future);
        }

        for (Future<Item> future : submits) {
            try {
                if (future.get() != null) {
                    itemFounds.add(future.get());
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
        executor.shutdown();

        submits = new ArrayList<>();
        executor = Executors.newFixedThreadPool(numberOfCores);
        for (int i = 0; i < items.size(); i++) {

            final Item product = items.get(i);
            Future<Item> future = executor.submit(new Callable<Item>() {
                public Item call() {
                    if (!TextUtils.isEmpty(product.getBarCode3())) {
                        Item item = product.clone();
                        if (product.getBarCode3().equals(barCode)) {
                            item.setBarCode1(product.getBarCode3());
                            return item;
                        }
                    }
                    return null;
                }
            });
            submits.add(future);
        }

        for (Future<Item> future : submits) {
            try {
                if (future.get() != null) {
                    itemFounds.add(future.get());
                }
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
        }
        executor.shutdown();

        // Returns null when nothing matches or the list is empty. For example, an item matching on
        // bar code 2 that comes earlier in the list still loses to a later item matching on bar
        // code 1.
        return !itemFounds.isEmpty() ? itemFounds.get(0) : null;
    }
}
