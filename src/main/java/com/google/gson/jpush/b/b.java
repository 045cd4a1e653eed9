/*
 * Handles one operation on a reader in one of two ways. An h reader just has o() called on it. Any
 * other reader has its int field i looked up when it is 0, then rewritten to a paired value. A
 * static block builds the four strings that are used only in the error message.
 */
package com.google.gson.jpush.b;

import com.google.gson.jpush.internal.a.h;
import com.google.gson.jpush.internal.u_2;

final class b extends u_2 {
    private static final String[] z;

    // Decodes the string constants of this class.
    static {
        // Each character is XOR-ed with a key chosen by its index modulo 5. For example, index 7
        // falls in case 2 and uses 97. The result is interned.
        String[] strings = new String[4];
        for (int index = 0; index < strings.length; index++) {
            char[] chars = "".toCharArray();
            int length = chars.length;
            int pos = 0;
            if (length > pos) {
                do {
                    char c = chars[pos];
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 110;
                            break;
                        case 1:
                            key = 83;
                            break;
                        case 2:
                            key = 97;
                            break;
                        case 3:
                            key = 76;
                            break;
                        default:
                            key = 115;
                            break;
                    }
                    chars[pos] = (char) (key ^ c);
                    pos++;
                } while (length > pos);
            }
            strings[index] = new String(chars).intern();
        }
        z = strings;
    }

    @Override
    public final void a(a reader) {
        if (reader instanceof h) {
            h treeReader = (h) reader;
            treeReader.o();
            return;
        }
        // A value of 0 in i is first replaced by the result of access$3000 before the mapping
        // below.
        int i = reader.i;
        if (i == 0) {
            i = a.access$3000(reader);
        }
        // Maps 13 to 9, 12 to 8 and 14 to 10; any other value throws.
        if (i == 13) {
            reader.i = 9;
        } else if (i == 12) {
            reader.i = 8;
        } else if (i == 14) {
            reader.i = 10;
        } else {
            // The message joins the z strings, in order, with reader.f(), access$3100(reader),
            // reader.u() and reader.q().
            throw new IllegalStateException(new StringBuilder(z[2]).append(reader.f()).append(z[1]).append(a.access$3100(reader)).append(z[0]).append(reader.u()).append(z[3]).append(reader.q()).toString());
        }
    }
}
