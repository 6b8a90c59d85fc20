#!/usr/bin/env python3
"""Writes the app's placeholder pictures into src/main/res: one solid shape each, small PNGs.

Run by hand when a picture is added; the PNGs it writes are committed. Earned, "on" and checked
states are coloured, the not-earned, "off" and unchecked ones grey, so states stay apart.

The first-run tips (TIPS) carry a word, drawn with Pillow and a CJK font: they need Debian's
python3-pil and fonts-wqy-microhei, so run the script with /usr/bin/python3.

The focus timer's end tone, src/main/res/raw/work_ding.wav, was made with sox:
  sox -n -r 8000 -b 8 -c 1 src/main/res/raw/work_ding.wav synth 0.3 sine 880 fade 0 0.3 0.1
"""
import io
import os
import struct
import zlib

RES = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), "src", "main", "res")
GREY = (0xC8, 0xC8, 0xC8)

M = "mipmap-xxhdpi"
D = "drawable-xxhdpi"

# name: (folder, shape, colour)
PICTURES = {
    "ic_launcher": (M, "round", (0x58, 0x95, 0xEE)),
    # streak badges (conbad): earned coloured, not earned grey
    "con_new": (M, "circle", (0xF2, 0xB1, 0x34)),
    "con_new_no": (M, "circle", GREY),
    "con_new_3_in": (M, "circle", (0xE0, 0x7B, 0x28)),
    "con_new_3_no": (M, "circle", GREY),
    "con_new_7_in": (M, "circle", (0xD9, 0x4F, 0x4F)),
    "con_new_7_no": (M, "circle", GREY),
    "con_new_21_in": (M, "circle", (0xB1, 0x4F, 0xC9)),
    "con_new_21_no": (M, "circle", GREY),
    "con_new_50_in": (M, "circle", (0x3C, 0x7B, 0xD9)),
    "con_new_50_no": (M, "circle", GREY),
    "con_new_100_in": (M, "circle", (0x24, 0x87, 0x4B)),
    "con_new_100_no": (M, "circle", GREY),
    # total badges (allbad): earned coloured, not earned grey
    "all_new_in": (M, "diamond", (0xF2, 0xB1, 0x34)),
    "all_new_no": (M, "diamond", GREY),
    "all_new_in_3": (M, "diamond", (0xE0, 0x7B, 0x28)),
    "all_new_no_3": (M, "diamond", GREY),
    "all_new_in_7": (M, "diamond", (0xD9, 0x4F, 0x4F)),
    "all_new_no_7": (M, "diamond", GREY),
    "all_new_in_21": (M, "diamond", (0xB1, 0x4F, 0xC9)),
    "all_new_no_21": (M, "diamond", GREY),
    "all_new_in_50": (M, "diamond", (0x3C, 0x7B, 0xD9)),
    "all_new_no_50": (M, "diamond", GREY),
    "all_new_in_100": (M, "diamond", (0x24, 0x87, 0x4B)),
    "all_new_no_100": (M, "diamond", GREY),
    # switch on/off, preset checked/unchecked, timer pause (icon_end) and resume (icon_from)
    "sign_on": (M, "round", (0x24, 0x87, 0x4B)),
    "sign_off": (M, "round", GREY),
    "item_checked": (M, "circle", (0x3C, 0x7B, 0xD9)),
    "item_normal": (M, "circle", GREY),
    "icon_end": (M, "round", (0xD9, 0x71, 0x1F)),
    "icon_from": (M, "round", (0x24, 0x87, 0x4B)),
    # kinds of focus session (work, study, sport, reading, play, other)
    "sign_works": (M, "round", (0xF0, 0x8A, 0x3C)),
    "sign_stu": (M, "round", (0xE6, 0xA2, 0x23)),
    "sign_act": (M, "round", (0x3A, 0xA5, 0xC8)),
    "sign_read": (M, "round", (0x4C, 0xA8, 0x7A)),
    "sign_play": (M, "round", (0xE0, 0x5A, 0x6A)),
    "sign_other": (M, "round", (0x80, 0x80, 0xC0)),
    # plan icons (iconurl of the preset plans and the custom plan)
    "ic_drink": (M, "circle", (0x3A, 0x9A, 0xD9)),
    "ic_getup": (M, "circle", (0xF2, 0xB1, 0x34)),
    "ic_sleep": (M, "circle", (0x5B, 0x5F, 0xC7)),
    "ic_breakfast": (M, "circle", (0xE0, 0x7B, 0x28)),
    "ic_words": (M, "circle", (0x8E, 0x44, 0xAD)),
    "ic_write": (M, "circle", (0x34, 0x49, 0x5E)),
    "ic_fruit": (M, "circle", (0xD9, 0x4F, 0x4F)),
    "ic_meditate": (M, "circle", (0x16, 0xA0, 0x85)),
    "ic_eyes": (M, "circle", (0x27, 0xAE, 0x60)),
    "ic_run": (M, "circle", (0xE6, 0x7E, 0x22)),
    "ic_rope": (M, "circle", (0xC0, 0x39, 0x2B)),
    "ic_account": (M, "circle", (0x7F, 0x8C, 0x8D)),
    "ic_save_money": (M, "circle", (0xB8, 0x86, 0x0B)),
    # plan backgrounds (supername)
    "img_acts": (M, "square", (0x8F, 0xB8, 0xE8)),
    "img_study": (M, "square", (0xE8, 0xC2, 0x7A)),
    "img_health": (M, "square", (0x8F, 0xD1, 0xA8)),
    "img_sport": (M, "square", (0xE8, 0x9F, 0x8F)),
    "img_money": (M, "square", (0xD1, 0xC2, 0x8F)),
    # sign card picture, the find tab's picture, the finished icon
    "m20201023": (M, "square", (0x9B, 0xB7, 0xD4)),
    "example_bg": (D, "square", (0x6A, 0x9F, 0xB5)),
    "finish_ic": (D, "circle", (0x24, 0x87, 0x4B)),
}

# first-run tips over the dark veil: a light label with dark text saying where to tap
TIPS = {
    "teach_sch5": "↑ 点这里新建计划",  # the plans tab, under 新建
    "teach_sch1": "点选想做的计划",  # the presets screen, over the grid
    "teach_sch2": "点这里创建 ↓",  # the presets screen, above 创建
}
TIP_FONT = "/usr/share/fonts/truetype/wqy/wqy-microhei.ttc"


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


def tip(word):
    from PIL import Image, ImageDraw, ImageFont
    image = Image.new("RGBA", (360, 96), (0, 0, 0, 0))
    draw = ImageDraw.Draw(image)
    draw.rounded_rectangle((0, 0, 359, 95), 24, fill=(0xFF, 0xD5, 0x4F))
    draw.text((180, 48), word, fill=(0x33, 0x33, 0x33), font=ImageFont.truetype(TIP_FONT, 40), anchor="mm")
    out = io.BytesIO()
    image.save(out, "PNG", optimize=True)
    return out.getvalue()


def main():
    for name, (folder, shape, colour) in PICTURES.items():
        os.makedirs(os.path.join(RES, folder), exist_ok=True)
        size = 144 if folder == "drawable-xxhdpi" else 96
        with open(os.path.join(RES, folder, name + ".png"), "wb") as f:
            f.write(png(shape, colour, size))
    for name, word in TIPS.items():
        with open(os.path.join(RES, D, name + ".png"), "wb") as f:
            f.write(tip(word))


if __name__ == "__main__":
    main()
