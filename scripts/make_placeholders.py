#!/usr/bin/env python3
"""Writes the app's placeholder pictures into src/main/res: one solid shape each, small PNGs.

Run by hand when a picture is added; the PNGs it writes are committed. Earned, "on" and checked
states are coloured, the not-earned, "off" and unchecked ones grey, so states stay apart.
"""
import os
import struct
import zlib

RES = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), "src", "main", "res")
GREY = (0xC8, 0xC8, 0xC8)

# name: (folder, shape, colour)
PICTURES = {
    "ic_launcher": ("mipmap-xxhdpi", "round", (0x58, 0x95, 0xEE)),
}


def inside(shape, x, y, size):
    c = (size - 1) / 2
    if shape == "circle":
        return (x - c) ** 2 + (y - c) ** 2 <= (size / 2) ** 2
    if shape == "round":
        r = size / 4
        dx = max(abs(x - c) - (c - r), 0)
        dy = max(abs(y - c) - (c - r), 0)
        return dx * dx + dy * dy <= r * r
    if shape == "diamond":
        return abs(x - c) + abs(y - c) <= size / 2
    return True


def png(shape, colour, size):
    rows = b""
    for y in range(size):
        row = b"\0"
        for x in range(size):
            row += bytes(colour) + (b"\xff" if inside(shape, x, y, size) else b"\0")
        rows += row

    def chunk(kind, data):
        return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data))

    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, size, 8, 6, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(rows, 9)) + chunk(b"IEND", b""))


def main():
    for name, (folder, shape, colour) in PICTURES.items():
        os.makedirs(os.path.join(RES, folder), exist_ok=True)
        size = 144 if folder == "drawable-xxhdpi" else 96
        with open(os.path.join(RES, folder, name + ".png"), "wb") as f:
            f.write(png(shape, colour, size))


if __name__ == "__main__":
    main()
