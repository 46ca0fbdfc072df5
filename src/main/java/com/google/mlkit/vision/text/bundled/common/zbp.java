/*
 * Builds a zbss from the zbur items of a zbvq. Items are grouped by zba() and ordered by zbc().
 * Each group becomes one zbsm holding its text, a bounding Rect, a corner quad, a language code,
 * and the lines that zbqs.zba makes with a zbk over the same matrix. The result holds all blocks
 * plus their zba() values combined by zba.
 */
package com.google.mlkit.vision.text.bundled.common;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbpt;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbqf;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbqk;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbqn;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbqs;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbsm;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbsq;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbss;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbtx;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbur;
import com.google.android.gms.internal.mlkit_vision_text_bundled_common.zbvq;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class zbp {
    /**
     * Its zbb combines the line texts of each block and, at the end, the block texts.
     */
    static final zbpt zba = zbpt.zba("\n");

    private static final Comparator zbb = zbo.zba;

    static zbss zba(zbvq input, Matrix matrix) {
        List items = input.zbd();
        // Group items by their group id, ordered by their index inside the group.
        SparseArray groups = new SparseArray();
        Iterator it = items.iterator();
        while (it.hasNext()) {
            zbur item = (zbur) it.next();
            // SparseArray keeps its keys sorted, so groups are visited by ascending id. An append
            // under an existing key replaces the value, so an item repeating the same group and
            // zbc() keeps only the later one.
            SparseArray group = (SparseArray) groups.get(item.zba());
            if (group == null) {
                group = new SparseArray();
                groups.append(item.zba(), group);
            }
            group.append(item.zbc(), item);
        }
        zbqk blocksBuilder = zbqn.zbg();
        int i = 0;
        while (i < groups.size()) {
            SparseArray group = (SparseArray) groups.valueAt(i);
            zbqk groupBuilder = zbqn.zbg();
            for (int j = 0; j < group.size(); j++) {
                groupBuilder.zbb((zbur) group.valueAt(j));
            }
            zbqn groupItems = groupBuilder.zbc();
            List lines = zbqs.zba(groupItems, new zbk(matrix));
            // A group is created only when an item is appended, so get(0) always finds an item.
            // Its box supplies the origin and angle for the whole block.
            zbtx firstBox = ((zbur) groupItems.get(0)).zbd();
            Iterator it2 = groupItems.listIterator(0);
            int maxX = Integer.MIN_VALUE;
            int minY = Integer.MAX_VALUE;
            int minX = Integer.MAX_VALUE;
            int maxY = Integer.MIN_VALUE;
            // Bounds of all boxes in the frame rotated by the first box's angle around its origin.
            while (it2.hasNext()) {
                zbtx box = ((zbur) it2.next()).zbd();
                int originX = firstBox.zbd();
                int originY = firstBox.zbe();
                double sin = Math.sin(Math.toRadians(firstBox.zba()));
                double cos = Math.cos(Math.toRadians(firstBox.zba()));
                Point[] corners = new Point[4];
                Point point = new Point(box.zbd(), box.zbe());
                corners[0] = point;
                // corners[0] is this same Point, so offset makes it relative to the first box's
                // origin before the rotation.
                point.offset(-originX, -originY);
                int x = (int) ((corners[0].x * cos) + (corners[0].y * sin));
                int y = (int) (((-corners[0].x) * sin) + (corners[0].y * cos));
                corners[0].x = x;
                corners[0].y = y;
                // In that frame each box is axis-aligned. Example: first box at (10,20), angle 0,
                // and a box at (50,30) with zbf 40 and zbc 10 gives (40,10), (80,10), (80,20),
                // (40,20).
                corners[1] = new Point(box.zbf() + x, y);
                corners[2] = new Point(box.zbf() + x, y + box.zbc());
                corners[3] = new Point(x, box.zbc() + y);
                for (int k = 0; k < 4; k++) {
                    Point corner = corners[k];
                    minX = Math.min(minX, corner.x);
                    maxX = Math.max(maxX, corner.x);
                    minY = Math.min(minY, corner.y);
                    maxY = Math.max(maxY, corner.y);
                }
            }
            int originX = firstBox.zbd();
            int originY = firstBox.zbe();
            double sin = Math.sin(Math.toRadians(firstBox.zba()));
            double cos = Math.cos(Math.toRadians(firstBox.zba()));
            // Rotate the bounds back into image coordinates.
            Point[] blockCorners = {new Point(minX, minY), new Point(maxX, minY), new Point(maxX, maxY), new Point(minX, maxY)};
            for (int k = 0; k < 4; k++) {
                int x = blockCorners[k].x;
                int y = blockCorners[k].y;
                int x1 = blockCorners[k].x;
                int y1 = blockCorners[k].y;
                // Continuing the example, with angle 0 the bounds (0,0)-(80,20) become
                // (10,20)-(90,40).
                blockCorners[k].x = (int) ((x * cos) - (y * sin));
                blockCorners[k].y = (int) ((x1 * sin) + (y1 * cos));
                blockCorners[k].offset(originX, originY);
            }
            List cornerList = Arrays.asList(blockCorners);
            String text = zba.zbb(zbqs.zba(lines, line -> ((zbsq) line).zbb()));
            // bounds is mapped through the matrix, while cornerList is stored in the block
            // unmapped.
            Rect bounds = zbg.zba(cornerList, matrix);
            // Pick the most frequent language among the lines.
            HashMap languageCounts = new HashMap();
            Iterator it3 = lines.iterator();
            while (it3.hasNext()) {
                String lineLanguage = ((zbsq) it3.next()).zba();
                languageCounts.put(lineLanguage, Integer.valueOf((languageCounts.containsKey(lineLanguage) ? ((Integer) languageCounts.get(lineLanguage)).intValue() : 0) + 1));
            }
            Set<Map.Entry> entries = languageCounts.entrySet();
            // Collections.max throws on an empty collection, so emptiness is tested first. With no
            // lines, or when zbqf.zbb holds for the chosen key, the language becomes "und".
            String language = !entries.isEmpty() ? (String) ((Map.Entry) Collections.max(entries, zbb)).getKey() : null;
            if (entries.isEmpty() || zbqf.zbb(language)) {
                language = "und";
            }
            blocksBuilder.zbb(new zbsm(text, bounds, cornerList, language, lines));
            i++;
        }
        zbqn blocks = blocksBuilder.zbc();
        // Block texts are combined in ascending group order.
        return new zbss(zba.zbb(zbqs.zba(blocks, block -> ((zbsm) block).zba())), blocks);
    }
}
