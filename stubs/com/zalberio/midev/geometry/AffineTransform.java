// Stand-in for the outside mapping SDK: a scale-and-translate transform of positions.
package com.zalberio.midev.geometry;

public class AffineTransform {

    private final double m_scaleX;
    private final double m_scaleY;
    private final double m_translateX;
    private final double m_translateY;

    /** Maps x' = x * scaleX + translateX, y' = y * scaleY + translateY. */
    public AffineTransform(double scaleX, double scaleY, double translateX, double translateY) {
        m_scaleX = scaleX;
        m_scaleY = scaleY;
        m_translateX = translateX;
        m_translateY = translateY;
    }

    public AffineTransform createInverse() {
        if (m_scaleX == 0 || m_scaleY == 0) {
            throw new IllegalStateException("The transform is not invertible");
        }
        return new AffineTransform(1 / m_scaleX, 1 / m_scaleY, -m_translateX / m_scaleX, -m_translateY / m_scaleY);
    }

    /** Sets dst to the transformed src and returns it; src may be dst. A null dst gets a new position. */
    public DirectPosition transform(DirectPosition src, DirectPosition dst) {
        double x = src.getX() * m_scaleX + m_translateX;
        double y = src.getY() * m_scaleY + m_translateY;
        DirectPosition result = dst == null ? new DirectPosition(x, y) : dst;
        result.setX(x);
        result.setY(y);
        return result;
    }
}
