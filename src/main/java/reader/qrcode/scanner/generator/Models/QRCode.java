package reader.qrcode.scanner.generator.Models;

/**
 * One saved or scanned code: its type title, its text, its time (epoch milliseconds as text,
 * also the name of its image) and the folder of its image.
 */
public class QRCode {
    private String itemTitle;
    private String barcode_text;
    private String time;
    private String image_path;

    public QRCode(String itemTitle, String barcode_text, String time, String image_path) {
        this.itemTitle = itemTitle;
        this.barcode_text = barcode_text;
        this.time = time;
        this.image_path = image_path;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public String getBarcode_text() {
        return barcode_text;
    }

    public String getTime() {
        return time;
    }

    public String getImage_path() {
        return image_path;
    }
}
